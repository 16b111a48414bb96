package jp.dradanor.dwbarj;

import android.app.Activity;
import android.os.Bundle;

/**
 * What a tap on the notification opens when "none" was chosen: it closes at once.
 */
public class None extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
