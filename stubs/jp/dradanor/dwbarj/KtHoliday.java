/*
 * Stand-in for an outside holiday class that no registry serves. It computes Japan's national
 * holidays under the current law (good from 2022 on): the fixed and Happy-Monday days, the vernal
 * and autumnal equinox days by the usual formula, the substitute holiday (振替休日) and the
 * citizens' holiday (国民の休日).
 */
package jp.dradanor.dwbarj;

import java.text.ParseException;
import java.util.Calendar;

public class KtHoliday {

    /** The Japanese name of the holiday on the calendar's date, or "" on any other day. */
    public static String getHolidayName(Calendar calendar) throws ParseException {
        Calendar day = (Calendar) calendar.clone();
        String name = getNationalHoliday(day);
        if (!name.equals(""))
            return name;

        // 振替休日: a holiday on a Sunday moves to the next day that is no holiday.
        Calendar before = (Calendar) day.clone();
        before.add(Calendar.DATE, -1);
        while (!getNationalHoliday(before).equals("")) {
            if (before.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
                return "振替休日";
            before.add(Calendar.DATE, -1);
        }

        // 国民の休日: a day between two holidays.
        Calendar after = (Calendar) day.clone();
        after.add(Calendar.DATE, 1);
        day.add(Calendar.DATE, -1);
        if (!getNationalHoliday(day).equals("") && !getNationalHoliday(after).equals(""))
            return "国民の休日";
        return "";
    }

    private static String getNationalHoliday(Calendar calendar) {
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int date = calendar.get(Calendar.DATE);
        // The nth Monday of the month, 0 on other days.
        int monday = calendar.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY ? (date + 6) / 7 : 0;
        // 春分日・秋分日 (1980-2099)
        int vernal = (int) (20.8431 + 0.242194 * (year - 1980)) - (year - 1980) / 4;
        int autumnal = (int) (23.2488 + 0.242194 * (year - 1980)) - (year - 1980) / 4;

        if (month == 1 && date == 1) return "元日";
        if (month == 1 && monday == 2) return "成人の日";
        if (month == 2 && date == 11) return "建国記念の日";
        if (month == 2 && date == 23) return "天皇誕生日";
        if (month == 3 && date == vernal) return "春分の日";
        if (month == 4 && date == 29) return "昭和の日";
        if (month == 5 && date == 3) return "憲法記念日";
        if (month == 5 && date == 4) return "みどりの日";
        if (month == 5 && date == 5) return "こどもの日";
        if (month == 7 && monday == 3) return "海の日";
        if (month == 8 && date == 11) return "山の日";
        if (month == 9 && monday == 3) return "敬老の日";
        if (month == 9 && date == autumnal) return "秋分の日";
        if (month == 10 && monday == 2) return "スポーツの日";
        if (month == 11 && date == 3) return "文化の日";
        if (month == 11 && date == 23) return "勤労感謝の日";
        return "";
    }
}
