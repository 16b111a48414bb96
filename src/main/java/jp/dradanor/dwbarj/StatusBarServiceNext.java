/*
 * Posts the same kind of status-bar notification as StatusBarServiceFast, but for the day after
 * the date stored under CALENDAR rather than for the clock's date. It reads the stored millis,
 * adds one day, truncates the result to local midnight and writes it back before building the
 * notification. Each start therefore moves the stored date forward by one day. The icon, the
 * holiday name and the title all use the new date.
 */
package jp.dradanor.dwbarj;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;

import java.text.ParseException;
import java.util.Calendar;

public class StatusBarServiceNext extends Service {
    private PendingIntent contentIntent; // アイコン選択時に起動させたいアプリ
    
    public SharedPreferences sharedPreferences = null;
    public SharedPreferences.Editor sharedPreferenceEditor = null;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        String name = "";
        Calendar calendar = Calendar.getInstance();
        int icon = 0;
        int color = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getInt("COLOR", R.id.radio_color_black);
        // The default is the current time, so on a first run with nothing stored the result is
        // tomorrow.
        long storedMillis = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getLong("CALENDAR", calendar.getTimeInMillis());
        boolean alphaicon = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("ALPHA", false);
        boolean customicon = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("CUSTOM", false);
        boolean holidayicon = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("HOLIDAY", false);
        
        // add(DATE, 1) carries over month and year ends: 31 December becomes 1 January of the next
        // year.
        calendar.setTimeInMillis(storedMillis);
        calendar.add(Calendar.DATE, 1);
        
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        
        // Truncating after the add keeps the stored value on a day boundary: stored 5 March 00:00
        // becomes 6 March 00:00, and an untruncated 14:35 on 5 March also becomes 6 March 00:00.
        calendar.clear();
        calendar.set(year, month, day);
        long midnight = calendar.getTimeInMillis();

        // The advanced date is saved before the notification is built, so the next start moves on
        // from it even if a later step throws.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferenceEditor = sharedPreferences.edit();
        sharedPreferenceEditor.putLong("CALENDAR", midnight);
        sharedPreferenceEditor.commit();

        // The holiday lookup runs on the advanced date; a ParseException leaves name empty.
        try {
            name = KtHoliday.getHolidayName(calendar);
        } catch (ParseException e) {
            name = "";
        }

        if (color == R.id.radio_color_black) { // 黒
            icon = ThemeBlack.getIcon(calendar, alphaicon, customicon,
                    holidayicon, name);
        } else if (color == R.id.radio_color_white) { // 白
            icon = ThemeWhite.getIcon(calendar, alphaicon, customicon,
                    holidayicon, name);
        }  
        
        // PKG and ACT are only used in the final branch; NAM also becomes the notification body.
        String PKG = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PKG", "jp.dradanor.dwbarj");
        String ACT = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ACT", "jp.dradanor.dwbarj.Main");
        String NAM = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NAM", "DayWeekBar Japanese");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        Notification notification = new Notification(icon, null, 0);
        
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        
        // This is the same three-way choice as in StatusBarServiceFast: the None activity, the
        // date page, or the PKG/ACT component.
        if(NAM.equals(getString(R.string.none))){
        Intent noneIntent = new Intent( getApplicationContext(), None.class);
                    contentIntent = PendingIntent.getActivity(
                            getApplicationContext(), 0,
                            noneIntent, 0);
        }else if(NAM.equals(getString(R.string.what_day))){
     // Today.getUrl reads its own current date from a fresh Calendar, not from the advanced
     // calendar here.
     Uri todayUri = Uri.parse( Today.getUrl() );
    intent1 = new Intent( Intent.ACTION_VIEW, todayUri ); 
            contentIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0,
                    intent1, 0);
}else{
            intent1.setClassName(PKG, ACT);
            contentIntent = PendingIntent.getActivity(
                    getApplicationContext(), 0,
                    intent1, 0);
}
        // The title is built from the advanced calendar, so it shows the new date.
        notification.setLatestEventInfo(getApplicationContext(), CalendarHelper
                .getFormatWeek(getApplicationContext(), calendar), NAM,
                contentIntent);

        // A BAR value of 0, or no value at all, makes the notification ongoing as well as not
        // clearable.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("BAR", 0)
                == 0){
            notification.flags = (Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT);
        }else{
            notification.flags = Notification.FLAG_NO_CLEAR;
        }

        // 設定したアイコンをセット
        notificationManager.notify(R.string.app_name, notification);
   
        // The service stops right after posting; the stored date and the notification both stay.
        stopSelf();
    }
}
