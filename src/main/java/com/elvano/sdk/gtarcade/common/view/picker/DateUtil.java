package com.elvano.sdk.gtarcade.common.view.picker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Dates as the pickers write them, "year-month-day", in the device's time zone.
 */
public class DateUtil {

    /**
     * Today as "yyyy-MM-dd".
     */
    public static String getToday() {
        return getToDate(System.currentTimeMillis());
    }

    /**
     * Locale.US keeps the digits ASCII whatever the device language is. The device's time zone
     * decides the date.
     */
    public static String getToDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(timeMillis));
    }

    public static int getYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * Year, month (1 to 12) and day of a "year-month-day" date.
     */
    public static List<Integer> getDateForString(String date) {
        List<Integer> parts = new ArrayList<Integer>();
        for (String part : date.split("-")) {
            parts.add(Integer.parseInt(part.trim()));
        }
        return parts;
    }

    /**
     * The start of a "year-month-day" date (month and day with or without a leading zero), in
     * milliseconds; 0 when the text is no date.
     */
    public static long timeMillis(String date) {
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-M-d", Locale.US);
            // Strict parsing rejects days that do not exist, so "2024-2-30" gives 0.
            format.setLenient(false);
            return format.parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }
}
