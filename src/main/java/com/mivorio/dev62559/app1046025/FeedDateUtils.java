package com.mivorio.dev62559.app1046025;

import android.text.format.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads the dates feeds give and writes the app's own refresh dates.
 */
final class FeedDateUtils {
    // The app's own format: UTC with milliseconds, so it sorts as text in time order.
    private static final String OWN_FORMAT = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'";

    private static final TimeZone UTC = TimeZone.getTimeZone("UTC");

    private static final String MONTHS = "janfebmaraprmayjunjulaugsepoctnovdec";

    // RFC 822: "Wed, 01 May 2024 10:00:00 GMT", day name and seconds optional.
    private static final Pattern RFC_822 = Pattern.compile(
            "(?:[A-Za-z]+\\.?,?\\s*)?(\\d{1,2})\\s+([A-Za-z]{3})[A-Za-z]*\\.?\\s+(\\d{2}|\\d{4})\\s+"
                    + "(\\d{1,2}):(\\d{2})(?::(\\d{2}))?\\s*([A-Za-z]+|[+-]\\d{2}:?\\d{2})?");

    // ISO 8601 / Atom: "2024-05-01T10:00:00Z", "2024-05-01T10:00:00.123+02:00", or a date alone.
    private static final Pattern ISO_8601 = Pattern.compile(
            "(\\d{4})-(\\d{2})-(\\d{2})(?:[Tt ](\\d{2}):(\\d{2})(?::(\\d{2})(?:[.,](\\d+))?)?"
                    + "\\s*([Zz]|[+-]\\d{2}(?::?\\d{2})?)?)?");

    private FeedDateUtils() { }

    /**
     * @return The date, or null when the text is in none of the known formats
     */
    static Date parseDate(String text) {
        if (text == null) {
            return null;
        }
        String s = text.trim();
        Matcher m = ISO_8601.matcher(s);
        if (m.matches()) {
            int offset = (m.group(8) != null) ? parseOffset(m.group(8)) : 0;
            return toDate(num(m.group(1)), num(m.group(2)), num(m.group(3)), num(m.group(4)),
                    num(m.group(5)), num(m.group(6)), millis(m.group(7)), offset);
        }
        m = RFC_822.matcher(s);
        if (m.matches()) {
            int month = MONTHS.indexOf(m.group(2).toLowerCase(Locale.US));
            if ((month < 0) || (month % 3 != 0)) {
                return null;
            }
            int year = num(m.group(3));
            if (m.group(3).length() == 2) {
                year += (year < 50) ? 2000 : 1900;
            }
            int offset = (m.group(7) != null) ? zoneOffset(m.group(7)) : 0;
            return toDate(year, month / 3 + 1, num(m.group(1)), num(m.group(4)), num(m.group(5)),
                    num(m.group(6)), 0, offset);
        }
        return null;
    }

    /**
     * @return The current time in the app's own format
     */
    static String getCurrentDateString() {
        SimpleDateFormat format = new SimpleDateFormat(OWN_FORMAT, Locale.US);
        format.setTimeZone(UTC);
        return format.format(new Date());
    }

    /**
     * @return How long before now the date was, e.g. "5 minutes ago"
     */
    static String formatRelative(Date date, Date now) {
        return DateUtils.getRelativeTimeSpanString(date.getTime(), now.getTime(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    private static Date toDate(int year, int month, int day, int hour, int minute, int second,
            int millis, int offsetMillis) {
        Calendar cal = Calendar.getInstance(UTC, Locale.US);
        cal.clear();
        cal.setLenient(false);
        cal.set(year, month - 1, day, hour, minute, second);
        cal.set(Calendar.MILLISECOND, millis);
        try {
            return new Date(cal.getTimeInMillis() - offsetMillis);
        } catch (IllegalArgumentException e) {
            // A field out of range, e.g. month 13.
            return null;
        }
    }

    // Zone names RFC 822 allows, or a numeric offset; a name neither RFC 822 nor TimeZone knows
    // counts as UTC.
    private static int zoneOffset(String zone) {
        char first = zone.charAt(0);
        if ((first == '+') || (first == '-')) {
            return parseOffset(zone);
        }
        String name = zone.toUpperCase(Locale.US);
        switch (name) {
            case "GMT":
            case "UT":
            case "UTC":
            case "Z":
                return 0;
            case "EDT":
                return -4 * 3600000;
            case "EST":
            case "CDT":
                return -5 * 3600000;
            case "CST":
            case "MDT":
                return -6 * 3600000;
            case "MST":
            case "PDT":
                return -7 * 3600000;
            case "PST":
                return -8 * 3600000;
            default:
                // getTimeZone gives GMT for names it does not know.
                return TimeZone.getTimeZone(zone).getRawOffset();
        }
    }

    // "Z", "+02", "+0200" or "+02:00" in milliseconds.
    private static int parseOffset(String zone) {
        if ((zone.charAt(0) != '+') && (zone.charAt(0) != '-')) {
            return 0;
        }
        String digits = zone.substring(1).replace(":", "");
        int hours = Integer.parseInt(digits.substring(0, 2));
        int minutes = (digits.length() >= 4) ? Integer.parseInt(digits.substring(2, 4)) : 0;
        int offset = (hours * 60 + minutes) * 60000;
        return (zone.charAt(0) == '-') ? -offset : offset;
    }

    private static int num(String digits) {
        return (digits != null) ? Integer.parseInt(digits) : 0;
    }

    // Fractional seconds to milliseconds: ".5" is 500, ".123456" is 123.
    private static int millis(String fraction) {
        if (fraction == null) {
            return 0;
        }
        String ms = (fraction + "00").substring(0, 3);
        return Integer.parseInt(ms);
    }
}
