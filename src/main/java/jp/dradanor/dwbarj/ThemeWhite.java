package jp.dradanor.dwbarj;

import java.util.Calendar;

/**
 * Chooses the white status bar icon for a date, by the rule of ThemeBlack.
 */
public class ThemeWhite {

	// 白のアイコン
	public static int getIcon(Calendar calendar, boolean alpha, boolean custom, boolean holiday, String holidayName) {
		return ThemeBlack.getIcon("w", calendar, alpha, custom, holiday, holidayName);
	}
}
