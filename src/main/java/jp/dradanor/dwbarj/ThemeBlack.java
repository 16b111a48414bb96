package jp.dradanor.dwbarj;

import java.util.Calendar;

/**
 * Chooses the status bar icon for a date. The icon is the R.drawable named family + "a" when the
 * background is transparent + "h" on a holiday shown, else "c" on a coloured Saturday or Sunday,
 * then "_" + the weekday + the date, as in b_wed16 or wac_sat19.
 */
public class ThemeBlack {
	private static final String[] WEEK = { "sun", "mon", "tue", "wed", "thu", "fri", "sat" };

	// 黒のアイコン
	public static int getIcon(Calendar calendar, boolean alpha, boolean custom, boolean holiday, String holidayName) {
		return getIcon("b", calendar, alpha, custom, holiday, holidayName);
	}

	static int getIcon(String family, Calendar calendar, boolean alpha, boolean custom, boolean holiday, String holidayName) {
		int week = calendar.get(Calendar.DAY_OF_WEEK);
		String name = family + (alpha ? "a" : "");
		if (holiday && !holidayName.equals(""))
			name += "h";
		else if (custom && (week == Calendar.SATURDAY || week == Calendar.SUNDAY))
			name += "c";
		name += "_" + WEEK[week - 1] + calendar.get(Calendar.DATE);
		try {
			return R.drawable.class.getField(name).getInt(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(name, e);
		}
	}
}
