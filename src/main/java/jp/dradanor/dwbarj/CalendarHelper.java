package jp.dradanor.dwbarj;

import android.content.Context;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Locale;

/**
 * Builds the notification's title for a date.
 */
public class CalendarHelper {
	private static final int[] WEEK = { R.string.common_week_sun, R.string.common_week_mon, R.string.common_week_tue,
			R.string.common_week_wed, R.string.common_week_thu, R.string.common_week_fri, R.string.common_week_sat };
	private static final int[] MONTH = { R.string.January, R.string.February, R.string.March, R.string.April,
			R.string.May, R.string.June, R.string.July, R.string.August, R.string.September, R.string.October,
			R.string.November, R.string.December };

	// The formats chosen by TEXT_FORMAT, in the order of the labels format_1 to format_6. The
	// arguments are year, month, date, weekday and month name.
	private static final String[] FORMAT = { "%2$d月%3$d日(%4$s)", "%2$d/%3$d(%4$s)", "%1$d年%2$d月%3$d日(%4$s)",
			"%1$d/%2$d/%3$d(%4$s)", "%2$d月%3$d日 %4$s曜日", "%3$d日(%4$s)" };

	public static String getFormatWeek(Context context, Calendar calendar) {
		// Like Main, only ja_JP takes the chosen format; every other locale gets the English one.
		String format = "%4$s, %5$s %3$d";
		if (Locale.getDefault().equals(Locale.JAPAN))
			format = FORMAT[PreferenceManager.getDefaultSharedPreferences(context).getInt(Main.TEXT_FORMAT, 0)];
		int month = calendar.get(Calendar.MONTH);
		return String.format(format, calendar.get(Calendar.YEAR), month + 1, calendar.get(Calendar.DATE),
				context.getString(WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1]), context.getString(MONTH[month]));
	}
}
