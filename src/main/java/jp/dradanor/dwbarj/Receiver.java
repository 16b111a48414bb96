/*
 * Reacts to a broadcast only while the ENABLE preference is true. The midnight alarm's intent,
 * recognised by its type, starts StatusBarServiceNext. Any other broadcast starts
 * StatusBarServiceFast and re-arms a daily RTC alarm at the next local midnight. That alarm's
 * PendingIntent targets this receiver again.
 */
package jp.dradanor.dwbarj;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.Calendar;

/**
 * Receives Main's broadcast after each change and the midnight alarm. The alarm's intent carries
 * the type String.valueOf(R.string.app_name), which Main's cancel intent also uses.
 */
public class Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		// 無効の場合は何もしない
		if (!PreferenceManager.getDefaultSharedPreferences(context).getBoolean("ENABLE", false))
			return;

		// 日付変更のアラーム
		if (String.valueOf(R.string.app_name).equals(intent.getType())) {
			// The alarm needs no re-arming here, because setRepeating already repeats it every
			// INTERVAL_DAY.
			context.startService(new Intent(context, StatusBarServiceNext.class));
			return;
		}

		// 表示の更新
		context.startService(new Intent(context, StatusBarServiceFast.class));

		//IntentActionを設定しBroadCastを飛ばすIntentを作成
		Intent intentBroadcast = new Intent(context, Receiver.class);
		intentBroadcast.setType(String.valueOf(R.string.app_name));
		intentBroadcast.setAction(Main.ACTION_ALARM_SET);
		// The intent and request code 0 are always the same, so each change yields an equal
		// PendingIntent. setRepeating then replaces the earlier alarm instead of adding a second
		// one.
		PendingIntent pendingIntentBroadcast = PendingIntent.getBroadcast(context, 0, intentBroadcast, PendingIntent.FLAG_UPDATE_CURRENT);

		// 次の午前0時
		Calendar calendar = Calendar.getInstance();
		// The date fields are read before clear(), because clear() wipes them.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DATE);
		// Clearing drops the hour, minute and millisecond, so set() lands on 00:00. For example,
		// 16 Dec at 14:30 becomes 16 Dec 00:00, and add() gives 17 Dec 00:00. On 31 Dec, add()
		// rolls over to 1 Jan of the next year.
		calendar.clear();
		calendar.set(year, month, day);
		calendar.add(Calendar.DATE, 1);

		// 毎日のアラームを設定
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntentBroadcast);
	}
}
