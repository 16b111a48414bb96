/*
 * Checks the pieces that the jobs build on, without going through Main. These are ThemeBlack's and
 * ThemeWhite's icon naming, CalendarHelper's titles under each locale, and KtHoliday's holiday
 * names. The dates come from JobsTest.midnightOf, so each one is a local midnight.
 */
package jp.dradanor.dwbarj;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;

/**
 * The rules that the jobs rest on: the icon's choice, the title's formats and the holidays.
 */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {
	private final Application app = RuntimeEnvironment.getApplication();

	private static String icon(int id) {
		// Turns a drawable id back into its entry name so the rule can be read as text.
		return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
	}

	@Test
	public void iconChoice() {
		Calendar saturday = JobsTest.midnightOf(2026, Calendar.DECEMBER, 19);
		Calendar wednesday = JobsTest.midnightOf(2026, Calendar.DECEMBER, 16);

		// Saturday, with no alpha and custom on, builds "b" + "c" + "_sat19".
		assertEquals("bc_sat19", icon(ThemeBlack.getIcon(saturday, false, true, false, "")));
		assertEquals("wc_sat19", icon(ThemeWhite.getIcon(saturday, false, true, false, "")));
		assertEquals("bac_sat19", icon(ThemeBlack.getIcon(saturday, true, true, false, "")));
		// Custom colours only Saturday and Sunday.
		assertEquals("wa_wed16", icon(ThemeWhite.getIcon(wednesday, true, true, false, "")));
		// A holiday shown wins over custom; without a holiday name, custom stays.
		assertEquals("wah_sat19", icon(ThemeWhite.getIcon(saturday, true, true, true, "天皇誕生日")));
		assertEquals("bc_sat19", icon(ThemeBlack.getIcon(saturday, false, true, true, "")));
		// A holiday name counts only while the holiday box is ticked.
		assertEquals("b_wed16", icon(ThemeBlack.getIcon(wednesday, false, false, false, "天皇誕生日")));
	}

	@Test
	public void colourThatIsNeitherRadioLeavesTheIconZero() {
		// A COLOR of 1 matches neither radio id, so the service picks neither theme and the
		// notification's icon stays 0.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt("COLOR", 1).commit();

		Robolectric.buildService(StatusBarServiceFast.class).create().startCommand(0, 1);

		NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(0, shadowOf(notificationManager).getNotification(R.string.app_name).icon);
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void japaneseFormats() {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
		Calendar calendar = JobsTest.midnightOf(2027, Calendar.JANUARY, 3);
		// 3 Jan 2027 is a Sunday, so every title ends in 日 for the weekday. The entries follow
		// FORMAT's order, from index 0 to 5.
		String[] expected = { "1月3日(日)", "1/3(日)", "2027年1月3日(日)", "2027/1/3(日)", "1月3日 日曜日", "3日(日)" };

		for (int format = 0; format < expected.length; format++) {
			prefs.edit().putInt(Main.TEXT_FORMAT, format).commit();
			assertEquals(expected[format], CalendarHelper.getFormatWeek(app, calendar));
		}
	}

	@Test
	public void englishFormatIgnoresTheChosenFormat() {
		// In ja_JP, index 3 would give 2026/9/5(土). Under the default locale the English format is
		// used regardless of the choice.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putInt(Main.TEXT_FORMAT, 3).commit();

		assertEquals("Sat, September 5", CalendarHelper.getFormatWeek(app, JobsTest.midnightOf(2026, Calendar.SEPTEMBER, 5)));
	}

	@Test
	public void holidays() throws Exception {
		assertEquals("建国記念の日", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.FEBRUARY, 11)));
		assertEquals("成人の日", KtHoliday.getHolidayName(JobsTest.midnightOf(2027, Calendar.JANUARY, 11)));
		assertEquals("春分の日", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.MARCH, 20)));
		assertEquals("秋分の日", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.SEPTEMBER, 23)));
		// 3 May 2026 is a Sunday; the 4th and 5th are holidays too, so the 6th is the substitute.
		assertEquals("振替休日", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.MAY, 6)));
		// An ordinary day gives the empty string, not null.
		assertEquals("", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.MAY, 7)));
		// Between 敬老の日 (21st) and 秋分の日 (23rd).
		assertEquals("国民の休日", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.SEPTEMBER, 22)));
		assertEquals("", KtHoliday.getHolidayName(JobsTest.midnightOf(2026, Calendar.DECEMBER, 16)));
	}
}
