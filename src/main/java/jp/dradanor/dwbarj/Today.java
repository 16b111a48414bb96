/*
 * Builds a Wikipedia article URL for the current date, in Japanese form when the default locale
 * equals Locale.JAPAN and in English form otherwise.
 */
package jp.dradanor.dwbarj;

import java.util.Calendar;
import java.util.Locale;

public class Today {
    public static String getUrl() {
        Locale mLocale;
        mLocale = Locale.getDefault();
        Calendar mToday = Calendar.getInstance();
        String mUrl = "";
        // equals needs both the ja language and the JP country, so a locale that is only ja gets
        // the English URL.
        if( mLocale.equals( Locale.JAPAN ) ){
            // MONTH is zero-based, hence the +1: 5 March gives the path 3月5日.
            mUrl = "http://ja.wikipedia.org/wiki/"
                    + String.valueOf( mToday.get( Calendar.MONTH ) + 1 )
                    + "月"
                    + String.valueOf( mToday.get( Calendar.DATE ) ) + "日";
        }
        else
        {
            // MONTH indexes this array directly: March is index 2, so 5 March gives March_5.
            final String months[] = { "January", "February", "March", "April", "May", "June", "July", "August", "September", "October", "November", "December"};
            mUrl = "http://en.wikipedia.org/wiki/"
                    + months[mToday.get( Calendar.MONTH )] + "_"
                    + String.valueOf( mToday.get( Calendar.DATE ) );
        }
        return mUrl;
    }
}
