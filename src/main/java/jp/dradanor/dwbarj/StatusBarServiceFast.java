/*
 * Posts a status-bar notification for today's date, records today's local midnight under CALENDAR
 * in the default shared preferences, and then stops itself. The icon comes from the black or white
 * theme picked by the COLOR preference. The theme is given the holiday name and the ALPHA, CUSTOM
 * and HOLIDAY flags. The NAM preference sets both the notification text and what a tap opens.
 * StatusBarServiceNext reads the stored CALENDAR value as its base date and moves it forward one
 * day.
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

public class StatusBarServiceFast extends Service {
    private PendingIntent contentIntent; // アイコン選択時に起動させたいアプリ
    
    /**
     * These are assigned only near the end of onStart, so they stay null until one start has run
     * that far.
     */
    public SharedPreferences sharedPreferences = null;
    public SharedPreferences.Editor sharedPreferenceEditor = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only does work through start
        // requests.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);

        String name = "";

        // COLOR holds a radio button id. If it matches neither black nor white, icon stays 0.
        int color = PreferenceManager.getDefaultSharedPreferences(
                getApplicationContext()).getInt("COLOR", R.id.radio_color_black);
        // Passing this rather than the application context still reads the same default
        // preferences file for the package.
        boolean alphaicon = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("ALPHA", false);
        boolean customicon = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("CUSTOM", false);
        boolean holidayicon = PreferenceManager.getDefaultSharedPreferences(
                this).getBoolean("HOLIDAY", false);
        
        int icon = 0;
        Calendar calendar = Calendar.getInstance();

        // If the holiday lookup fails to parse, name stays empty and the theme is given no holiday
        // name.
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
        
        // PKG and ACT are used only in the final branch below; their defaults point at this app's
        // own Main activity.
        String PKG = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("PKG", "jp.dradanor.dwbarj");
        String ACT = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("ACT", "jp.dradanor.dwbarj.Main");
        String NAM = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("NAM", "DayWeekBar Japanese");

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        
        // No ticker text is given and the when time is 0.
        Notification notification = new Notification(icon, null, 0);
        
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        
        // NAM is compared with localized string resources. A match on none opens the None
        // activity, a match on what_day opens the date page from Today.getUrl, and any other value
        // opens the explicit PKG/ACT component.
        if(NAM.equals(getString(R.string.none))){
        Intent noneIntent = new Intent( getApplicationContext(), None.class);
                    contentIntent = PendingIntent.getActivity(
                            getApplicationContext(), 0,
                            noneIntent, 0);
        }else if(NAM.equals(getString(R.string.what_day))){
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
        // The title is the week text that CalendarHelper formats for calendar, and the body is
        // NAM. This must run before calendar is truncated below.
        notification.setLatestEventInfo(getApplicationContext(), CalendarHelper
                .getFormatWeek(getApplicationContext(), calendar), NAM,
                contentIntent);

        // When BAR is 0, which is also the default if it is unset, the notification is ongoing and
        // cannot be cleared; any other value only blocks clearing.
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("BAR", 0)
                == 0){
            notification.flags = (Notification.FLAG_NO_CLEAR | Notification.FLAG_ONGOING_EVENT);
        }else{
            notification.flags = Notification.FLAG_NO_CLEAR;
        }

        // 設定したアイコンをセット
        notificationManager.notify(R.string.app_name, notification);
        
        // Year, month and day are copied out first because clear() wipes every field. Setting only
        // the date afterwards gives local midnight: 14:35 on 5 March becomes 5 March 00:00:00.000.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DATE);
        
        calendar.clear();
        calendar.set(year, month, day);
        long midnight = calendar.getTimeInMillis();

        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferenceEditor = sharedPreferences.edit();
        // commit() writes synchronously, so the stored date is on disk before the service stops.
        sharedPreferenceEditor.putLong("CALENDAR", midnight);
        sharedPreferenceEditor.commit();
   
        // The posted notification stays after the service stops; nothing here has to keep running.
        stopSelf();
    }
}
