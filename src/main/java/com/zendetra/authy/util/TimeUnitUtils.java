/*
 * Formats the gap between the corrected current time and a date as a localized "time ago" string.
 */
package com.zendetra.authy.util;

import android.content.Context;

import com.zendetra.authy.R;
import com.zendetra.authy.models.movingFactor.MovingFactor;

import java.util.Date;

public class TimeUnitUtils {

    private static final int millisecondsPerSecond = 1000;

    public static final String betweenNowAndDate(Context context, Date earlierDate) {
        // Takes the absolute gap, so dates in the future format the same way as past ones. Each
        // unit comes from the previous one by integer division, with a month fixed at 30 days and
        // a year at 12 such months, 360 days.
        long differenceInSeconds = Math.abs(MovingFactor.Corrector.getCurrentTime() - earlierDate.getTime()) / millisecondsPerSecond;
        long differenceInMinutes = differenceInSeconds / 60;
        long differenceInHours = differenceInMinutes / 60;
        long differenceInDays =  differenceInHours / 24;
        long differenceInMonths = differenceInDays / 30;
        long differenceInYears = differenceInMonths / 12;
        // The largest nonzero unit wins. A gap of 5,400,000 ms is 5400 s, 90 min, 1 h and 0 days,
        // so the hours string is given 1. A gap under one minute returns the "now" string.
        if(differenceInYears > 0) return context.getString(R.string.time_ago___years, differenceInYears);
        else if(differenceInMonths > 0) return context.getString(R.string.time_ago___months, differenceInMonths);
        else if(differenceInDays > 0) return context.getString(R.string.time_ago___days, differenceInDays);
        else if(differenceInHours > 0) return context.getString(R.string.time_ago___hours, differenceInHours);
        else if(differenceInMinutes > 0) return context.getString(R.string.time_ago___mins, differenceInMinutes);
        else return context.getString(R.string.time_ago___now);
    }
}
