/*
 * Drives Main as a user would, then runs deliver() so that each chain of click, broadcast,
 * Receiver and service finishes before the asserts. The helpers depend on order: notification(),
 * icon() and tap() read the posted notification, so they need enable() first, and midnight() needs
 * an armed alarm. All state lives in the one Robolectric application, which is made fresh for each
 * test. That state is the preferences, the notification, the alarm and the dialogs.
 */
package jp.dradanor.dwbarj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.Semaphore;

/**
 * One test for each job of the app, run as a user runs it: Main's views and dialogs are clicked,
 * the broadcasts reach Receiver, and the services that it starts run.
 */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
	private final PackageManager packageManager = app.getPackageManager();
	private final NotificationManager notificationManager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
	private final AlarmManager alarmManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

	// Delivers the pending broadcasts, then runs each service that was started, as Android does.
	private void deliver() throws Exception {
		// Idling first lets Receiver run and queue its startService calls. The loop below then
		// finds them.
		shadowOf(Looper.getMainLooper()).idle();
		// The queue is polled again after each service runs, so a service that starts another
		// service is handled too.
		for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
			// Relies on each started intent naming its component, as the intents Receiver builds
			// do.
			Class<? extends Service> service = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
			// Each start builds a new service instance and runs create and then startCommand with
			// flags 0 and startId 1.
			Robolectric.buildService(service, intent).create().startCommand(0, 1);
		}
	}

	private void click(Main main, int viewId) throws Exception {
		main.findViewById(viewId).performClick();
		deliver();
	}

	/**
	 * Clicks an item of whatever dialog is latest, so the intended dialog must be the one shown
	 * last.
	 */
	private void choose(int item) throws Exception {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		deliver();
	}

	// Starts Main, ticks the enable box and picks the bar type.
	private Main enable(int bar) throws Exception {
		// setup() takes Main through create, start and resume. The checkbox click then opens the
		// bar-type list, and choose(bar) picks the entry that is saved as BAR.
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.checkbox1);
		choose(bar);
		return main;
	}

	private Notification notification() {
		// The notification is posted under the id R.string.app_name. This returns null once it has
		// been cancelled.
		return shadowOf(notificationManager).getNotification(R.string.app_name);
	}

	private String icon() {
		// Gives the drawable's entry name, such as b_wed16, for comparing with ThemeBlack's naming
		// rule.
		return app.getResources().getResourceEntryName(notification().icon);
	}

	private Intent tap() {
		return shadowOf(notification().contentIntent).getSavedIntent();
	}

	// Fires the armed midnight alarm.
	private void midnight() throws Exception {
		// Sends the alarm's PendingIntent directly without moving the clock. The service therefore
		// steps from the stored CALENDAR date, and later tests rely on this.
		shadowOf(alarmManager).peekNextScheduledAlarm().operation.send();
		deliver();
	}

	static Calendar midnightOf(int year, int month, int day) {
		Calendar calendar = Calendar.getInstance();
		// clear() zeroes every time field, so the result is 00:00:00.000 local time. The month is
		// 0-based, as in Calendar.DECEMBER.
		calendar.clear();
		calendar.set(year, month, day);
		return calendar;
	}

	private static Calendar today() {
		Calendar now = Calendar.getInstance();
		// Today's midnight is what the service stores as CALENDAR and what the alarm's trigger is
		// measured from.
		return midnightOf(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DATE));
	}

	// The icon name's day part, as "wed16".
	private static String day(Calendar calendar) {
		// Builds, for example, "Wed" lowercased plus the unpadded date 16, giving wed16.
		return new SimpleDateFormat("EEE", Locale.ENGLISH).format(calendar.getTime()).toLowerCase(Locale.ENGLISH)
				+ calendar.get(Calendar.DATE);
	}

	private static String english(Calendar calendar) {
		// Matches the English title format of CalendarHelper, as in "Sat, September 5".
		return new SimpleDateFormat("EEE, MMMM d", Locale.ENGLISH).format(calendar.getTime());
	}

	// Picks a tap choice of Main's list dialog and waits for the list that it loads.
	private AlertDialog loadList(Main main, int item) throws Exception {
		click(main, R.id.textview_app);
		AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
		choose(item);
		// The list is loaded while a ProgressDialog shows. This polls up to 500 times with 10 ms
		// sleeps, about 5 s in all, for the first new dialog that is neither the choice dialog nor
		// a progress dialog.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
			if (latest != choice && !(latest instanceof ProgressDialog))
				return latest;
			Thread.sleep(10);
		}
		throw new AssertionError("no list shown");
	}

	private static String[] texts(ListAdapter adapter) {
		String[] texts = new String[adapter.getCount()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = ((ApplicationListViewItem) adapter.getItem(i)).text;
		return texts;
	}

	private static ResolveInfo activity(String pkg, String cls, String label) {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = pkg;
		info.activityInfo.name = cls;
		// A nonLocalizedLabel lets loadLabel return the label without any resources.
		info.activityInfo.nonLocalizedLabel = label;
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = pkg;
		return info;
	}

	// Makes the base intent's activity the one recent task.
	private ActivityInfo recentTask(Intent baseIntent) {
		ActivityManager.RecentTaskInfo task = new ActivityManager.RecentTaskInfo();
		task.baseIntent = baseIntent;
		// setRecentTasks replaces the whole list, so this task is the only recent one. Registering
		// the component lets it resolve, and the returned ActivityInfo supplies the label shown.
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setRecentTasks(Arrays.asList(task));
		return shadowOf(packageManager).addActivityIfNotPresent(baseIntent.getComponent());
	}

	// Picks the list's row with the label, then checks what was saved and what a tap opens.
	private void pickAndTap(Main main, AlertDialog list, String label, String pkg, String cls) throws Exception {
		// The row is found by its label, so this works whatever order the list shows.
		choose(Arrays.asList(texts(list.getListView().getAdapter())).indexOf(label));
		assertEquals(pkg, prefs.getString("PKG", null));
		assertEquals(cls, prefs.getString("ACT", null));
		assertEquals(label, prefs.getString("NAM", null));
		// The settings screen shows the saved name with a leading space.
		assertEquals(" " + label, ((TextView) main.findViewById(R.id.textview_app)).getText().toString());
		assertEquals(label, notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(new ComponentName(pkg, cls), tap().getComponent());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void openSettingsShowsEverySavedSetting() {
		// The preferences are written before Main starts so that the screen reads them on
		// creation. ENABLE is left unset, so checkbox1 stays unticked. TEXT_FORMAT 2 is 0-based,
		// so it shows the label format_3.
		prefs.edit().putInt("COLOR", R.id.radio_color_white).putBoolean("ALPHA", true).putBoolean("CUSTOM", true)
				.putBoolean("HOLIDAY", true).putString("NAM", "Clock").putInt(Main.TEXT_FORMAT, 2).commit();
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertFalse(((CheckBox) main.findViewById(R.id.checkbox1)).isChecked());
		assertEquals(R.id.radio_color_white, ((RadioGroup) main.findViewById(R.id.radiogroup_color)).getCheckedRadioButtonId());
		assertTrue(((CheckBox) main.findViewById(R.id.checkbox2)).isChecked());
		assertTrue(((CheckBox) main.findViewById(R.id.checkbox3)).isChecked());
		assertTrue(((CheckBox) main.findViewById(R.id.checkbox4)).isChecked());
		assertEquals(" Clock", ((TextView) main.findViewById(R.id.textview_app)).getText().toString());
		assertEquals(main.getString(R.string.format_3), ((TextView) main.findViewById(R.id.textview_format)).getText().toString());
		assertEquals(main.getString(R.string.app_info), ((TextView) main.findViewById(R.id.textview_info)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.checkbox4).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.textview_category_format).getVisibility());
		// Showing the saved state sends nothing.
		assertNull(shadowOf(app).peekNextStartedService());
	}

	@Test
	public void openSettingsHidesHolidayAndFormatOutsideJapan() {
		// Without the ja-rJP qualifier the locale is not Japan, so the holiday box and the format
		// views are hidden. With COLOR unset, the black radio is checked.
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		assertEquals(R.id.radio_color_black, ((RadioGroup) main.findViewById(R.id.radiogroup_color)).getCheckedRadioButtonId());
		assertEquals(View.GONE, main.findViewById(R.id.checkbox4).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.textview_category_format).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.textview_format).getVisibility());
	}

	@Test
	public void enablePostsTodayAndArmsTheMidnightAlarm() throws Exception {
		// Bar 1 leaves the flags at exactly FLAG_NO_CLEAR. Bar 0 adds FLAG_ONGOING_EVENT, as the
		// disable test shows.
		enable(1);

		assertTrue(prefs.getBoolean("ENABLE", false));
		assertEquals(1, prefs.getInt("BAR", 0));
		Calendar today = today();
		assertEquals("b_" + day(today), icon());
		assertEquals(english(today), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
		// No app has been picked yet, so the notification text is this default.
		assertEquals("DayWeekBar Japanese", notification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		assertEquals(Notification.FLAG_NO_CLEAR, notification().flags);
		assertEquals(new ComponentName(app, Main.class), tap().getComponent());
		assertEquals(today.getTimeInMillis(), prefs.getLong("CALENDAR", 0));

		// The alarm should fire at the next midnight. For example, 16 Dec 00:00 plus one day gives
		// 17 Dec 00:00, repeating every INTERVAL_DAY.
		today.add(Calendar.DATE, 1);
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarmManager).peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.type);
		assertEquals(today.getTimeInMillis(), alarm.triggerAtTime);
		assertEquals(AlarmManager.INTERVAL_DAY, alarm.interval);
	}

	@Test
	public void disableCancelsNotificationAndAlarm() throws Exception {
		Main main = enable(0);
		assertEquals(Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT, notification().flags);

		// Unticking goes back through Receiver and the services, and they remove both the
		// notification and the alarm.
		click(main, R.id.checkbox1);

		assertFalse(prefs.getBoolean("ENABLE", true));
		assertNull(notification());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}

	@Test
	public void midnightAlarmShowsTheNextDay() throws Exception {
		enable(0);

		midnight();

		Calendar tomorrow = today();
		tomorrow.add(Calendar.DATE, 1);
		// One firing advances the stored CALENDAR by exactly one day.
		assertEquals(tomorrow.getTimeInMillis(), prefs.getLong("CALENDAR", 0));
		assertEquals("b_" + day(tomorrow), icon());
		assertEquals(english(tomorrow), notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void whiteIconColour() throws Exception {
		Main main = enable(0);

		click(main, R.id.radio_color_white);

		// COLOR stores the radio's own view id, not an index.
		assertEquals(R.id.radio_color_white, prefs.getInt("COLOR", 0));
		assertEquals("w_" + day(today()), icon());
	}

	@Test
	public void transparentBackground() throws Exception {
		Main main = enable(0);

		click(main, R.id.checkbox2);
		assertTrue(prefs.getBoolean("ALPHA", false));
		assertEquals("ba_" + day(today()), icon());

		// The second click unticks the box, and the icon loses its "a".
		click(main, R.id.checkbox2);
		assertEquals("b_" + day(today()), icon());
	}

	@Test
	public void weekendColoursOnSaturdayAndSunday() throws Exception {
		Main main = enable(0);
		click(main, R.id.checkbox3);
		assertTrue(prefs.getBoolean("CUSTOM", false));
		// CALENDAR is set after enabling, because enabling writes today's date there. From Friday
		// 18 Dec 2026, each firing moves one day ahead: Sat 19 gives bc_sat19, Sun 20 gives
		// bc_sun20, and Mon 21 gives b_mon21 without the weekend "c".
		prefs.edit().putLong("CALENDAR", midnightOf(2026, Calendar.DECEMBER, 18).getTimeInMillis()).commit();

		midnight();
		assertEquals("bc_sat19", icon());
		midnight();
		assertEquals("bc_sun20", icon());
		midnight();
		assertEquals("b_mon21", icon());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void holidayColourOnNewYearsDay() throws Exception {
		Main main = enable(0);
		click(main, R.id.checkbox4);
		assertTrue(prefs.getBoolean("HOLIDAY", false));
		// From 31 Dec 2026 the alarm moves to Friday 1 Jan 2027, a holiday. The icon takes "h",
		// and the default format 0 gives the title 1月1日(金).
		prefs.edit().putLong("CALENDAR", midnightOf(2026, Calendar.DECEMBER, 31).getTimeInMillis()).commit();

		midnight();

		assertEquals("bh_fri1", icon());
		assertEquals("1月1日(金)", notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	@Config(qualifiers = "ja-rJP")
	public void dateFormat() throws Exception {
		Main main = enable(0);

		click(main, R.id.textview_format);
		// Item 2 is the third format, year, month, date and weekday. This is the same format the
		// SimpleDateFormat pattern below rebuilds.
		choose(2);

		assertEquals(2, prefs.getInt(Main.TEXT_FORMAT, 0));
		assertEquals(main.getString(R.string.format_3), ((TextView) main.findViewById(R.id.textview_format)).getText().toString());
		assertEquals(new SimpleDateFormat("yyyy年M月d日(E)", Locale.JAPAN).format(today().getTime()),
				notification().extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void tapOpensAnApp() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// The three apps are registered out of order, so the list's Alarm, Clock, Zeta order comes
		// from the label sort in ApplicationList.
		shadowOf(packageManager).addResolveInfoForIntent(launcher, activity("com.example.zeta", "com.example.zeta.Start", "Zeta"));
		shadowOf(packageManager).addResolveInfoForIntent(launcher, activity("com.example.clock", "com.example.clock.Clock", "Clock"));
		shadowOf(packageManager).addResolveInfoForIntent(launcher, activity("com.example.alarm", "com.example.alarm.Alarm", "Alarm"));
		Main main = enable(0);

		AlertDialog list = loadList(main, 0);

		ListAdapter adapter = list.getListView().getAdapter();
		assertEquals(Arrays.asList("Alarm", "Clock", "Zeta"), Arrays.asList(texts(adapter)));
		// Asking for a row with a null convertView exercises the adapter's inflation path.
		View row = adapter.getView(1, null, list.getListView());
		assertEquals("Clock", ((TextView) row.findViewById(R.id.item_text)).getText().toString());
		pickAndTap(main, list, "Clock", "com.example.clock", "com.example.clock.Clock");
	}

	@Test
	public void tapOpensARecentApp() throws Exception {
		ActivityInfo activity = recentTask(new Intent().setComponent(new ComponentName("com.example.notes", "com.example.notes.Edit")));
		Main main = enable(0);

		// Choice 1 lists the recent tasks, and here that is the one task set up above.
		AlertDialog list = loadList(main, 1);

		String label = activity.loadLabel(packageManager).toString();
		assertEquals(Arrays.asList(label), Arrays.asList(texts(list.getListView().getAdapter())));
		pickAndTap(main, list, label, "com.example.notes", "com.example.notes.Edit");
	}

	@Test
	public void aListPickedRightAfterCancellingTheHistoryLoadShowsOnlyItself() throws Exception {
		shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT),
				activity("com.example.contacts", "com.example.contacts.Direct", "Direct dial"));
		// The history load waits on the recent task until the test lets it go on.
		Semaphore slow = new Semaphore(0);
		// resolveActivityInfo blocks on the semaphore. This keeps the history load (choice 1)
		// running until slow.release().
		recentTask(new Intent() {
			@Override
			public ActivityInfo resolveActivityInfo(PackageManager pm, int flags) {
				slow.acquireUninterruptibly();
				return super.resolveActivityInfo(pm, flags);
			}
		}.setComponent(new ComponentName("com.example.notes", "com.example.notes.Edit")));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.textview_app);
		choose(1);
		// Cancels the history load's progress dialog while that load is still blocked.
		ShadowAlertDialog.getLatestAlertDialog().cancel();

		// The shortcut list (choice 2) is loaded and shown while the history load is still
		// pending.
		AlertDialog list = loadList(main, 2);
		slow.release();
		// The sleep lets the released history load finish in the background. The idle then runs
		// whatever it posts, and the asserts check that the shortcut list is still the one
		// showing, with only its own row.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();

		assertTrue(list.isShowing());
		assertEquals(Arrays.asList("Direct dial"), Arrays.asList(texts(list.getListView().getAdapter())));
	}

	@Test
	public void tapOpensAShortcut() throws Exception {
		shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_CREATE_SHORTCUT),
				activity("com.example.contacts", "com.example.contacts.Direct", "Direct dial"));
		Main main = enable(0);

		AlertDialog list = loadList(main, 2);

		pickAndTap(main, list, "Direct dial", "com.example.contacts", "com.example.contacts.Direct");
	}

	@Test
	public void tapOpensWhatDayIsToday() throws Exception {
		Main main = enable(0);

		click(main, R.id.textview_app);
		// Choice 3 makes the tap an ACTION_VIEW of a date page. For example, 16 December gives the
		// path December_16.
		choose(3);

		assertEquals(main.getString(R.string.what_day), prefs.getString("NAM", null));
		assertEquals(Intent.ACTION_VIEW, tap().getAction());
		assertEquals("http://en.wikipedia.org/wiki/" + new SimpleDateFormat("MMMM_d", Locale.ENGLISH).format(today().getTime()),
				tap().getDataString());
	}

	@Test
	public void tapDoesNothing() throws Exception {
		Main main = enable(0);

		click(main, R.id.textview_app);
		// Choice 4 points the tap at None, and the check below shows that None finishes as soon as
		// it is created.
		choose(4);

		assertEquals(" " + main.getString(R.string.none), ((TextView) main.findViewById(R.id.textview_app)).getText().toString());
		assertEquals(new ComponentName(app, None.class), tap().getComponent());
		assertTrue(Robolectric.buildActivity(None.class, tap()).setup().get().isFinishing());
	}

	@Test
	public void about() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		click(main, R.id.textview_info);

		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(main.getString(R.string.app_info), shadowOf(dialog).getTitle().toString());
		View info = shadowOf(dialog).getView();
		// The about dialog's custom view holds the version text as its second child.
		assertEquals(main.getString(R.string.app_ver), ((TextView) ((android.view.ViewGroup) info).getChildAt(1)).getText().toString());
	}

	@Test
	public void missingPermissionTurnsTheDisplayOff() throws Exception {
		enable(0);
		PackageInfo installed = shadowOf(packageManager).getInternalMutablePackageInfo(app.getPackageName());
		// The requested permissions are replaced by these two alone. Main's permission check then
		// finds one missing, turns the display off and shows the error dialog.
		installed.requestedPermissions = new String[] { Manifest.permission.INTERNET, Manifest.permission.GET_TASKS };

		Main main = Robolectric.buildActivity(Main.class).setup().get();
		deliver();

		assertFalse(prefs.getBoolean("ENABLE", true));
		assertNull(notification());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.permission_error), shadowOf(dialog).getTitle().toString());
		// The positive button closes Main.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		deliver();
		assertTrue(main.isFinishing());
	}

	@Test
	public void backOnTheProgressDialogCancelsTheList() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// One hundred entries make the load long enough for the cancel to come while the progress
		// dialog is still up.
		for (int i = 0; i < 100; i++)
			shadowOf(packageManager).addResolveInfoForIntent(launcher, activity("com.example.app" + i, "com.example.Start", "App " + i));
		Main main = Robolectric.buildActivity(Main.class).setup().get();
		click(main, R.id.textview_app);
		choose(0);
		ProgressDialog progress = (ProgressDialog) ShadowAlertDialog.getLatestAlertDialog();

		progress.cancel();
		shadowOf(Looper.getMainLooper()).idle();
		// Time is given for the background load to finish. The progress dialog staying the latest
		// dialog shows that no list was opened after the cancel.
		Thread.sleep(1500);
		shadowOf(Looper.getMainLooper()).idle();

		assertFalse(progress.isShowing());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() == progress);
	}

	@Test
	public void receiverLeavesEverythingAloneWhileDisabled() throws Exception {
		Main main = Robolectric.buildActivity(Main.class).setup().get();

		// The colour radio broadcasts even while the display is off.
		click(main, R.id.radio_color_white);

		// The choice is still saved, but Receiver stops at its ENABLE check, so nothing is posted
		// and no alarm is armed.
		assertEquals(R.id.radio_color_white, prefs.getInt("COLOR", 0));
		assertNull(notification());
		assertTrue(shadowOf(alarmManager).getScheduledAlarms().isEmpty());
	}
}
