package com.zendetra.authy.util;

import com.zendetra.authy.models.movingFactor.MovingFactor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Date arithmetic and formatting. Timestamps are in seconds; "with moving factor" means the clock
 * corrected by the offset to the server time (MovingFactor).
 */
public class TimeUtils {

    public static final DateFormat SHORT_DATETIME_FORMAT =
            DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, Locale.US);

    /**
     * Whole days between the two dates, whichever comes first.
     */
    public static long daysBetween(Date first, Date second) {
        return TimeUnit.MILLISECONDS.toDays(millisBetween(first, second));
    }

    public static long hoursBetween(Date first, Date second) {
        return TimeUnit.MILLISECONDS.toHours(millisBetween(first, second));
    }

    public static long minutesBetween(Date first, Date second) {
        return TimeUnit.MILLISECONDS.toMinutes(millisBetween(first, second));
    }

    private static long millisBetween(Date first, Date second) {
        return Math.abs(second.getTime() - first.getTime());
    }

    /**
     * Seconds elapsed since the timestamp (in seconds) on the corrected clock; negative while it
     * lies ahead.
     */
    public static long differenceWithMovingFactorToDate(long timestamp) {
        return MovingFactor.Corrector.getCurrentTime(TimeUnit.SECONDS) - timestamp;
    }

    public static Date getDateFromTimestamp(long timestamp) {
        return new Date(TimeUnit.SECONDS.toMillis(timestamp));
    }

    /**
     * Formats a server timestamp (in seconds) as the device clock shows that moment.
     */
    public static String getDateStringFormattedWithMovingFactor(long timestamp, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(toDeviceDate(timestamp));
    }

    public static String getCurrentDateStringFormattedWithMovingFactor(long timestamp, String format) {
        return getDateStringFormattedWithMovingFactor(timestamp, format);
    }

    public static String getCurrentHourStringFormattedWithMovingFactor(long timestamp) {
        return DateFormat.getTimeInstance(DateFormat.SHORT, Locale.getDefault()).format(toDeviceDate(timestamp));
    }

    private static Date toDeviceDate(long timestamp) {
        return new Date(TimeUnit.SECONDS.toMillis(timestamp) - MovingFactor.Corrector.getMovingFactor());
    }

    /**
     * Seconds left in the current period of the given length (in seconds), on the corrected clock:
     * 1..period.
     */
    public static int getRemainingTime(int period) {
        long now = MovingFactor.Corrector.getCurrentTime(TimeUnit.SECONDS);
        return (int) (period - now % period);
    }
}
