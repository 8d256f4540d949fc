/*
 * Decides when to remind a user about their backup password, based on the days since the last
 * reminder. Only the day of year of the last reminder is kept in private SharedPreferences. The
 * Builder supplies today's date, the password and the interval, which defaults to 30 days. context
 * must be set before build, because every preference call uses the preferences it opens.
 */
package com.zendetra.authy.models;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Calendar;
import java.util.Date;

public class BackupPasswordReminder {
    public static final String KEY_LAST_REMINDER = "prefs.passwordReminder.lastReminderDate";
    public static final String PREFS_NAME = "prefs.passwordReminder";
    private int daysBetweenReminders;
    private Calendar today;
    private String password;
    private SharedPreferences sharedPrefs;

    public static class Builder {
        public static final int DEFAULT_DAYS_BETWEEN_REMINDERS = 30;
        /**
         * Captured when the Builder is created, not when build is called.
         */
        private Calendar today = Calendar.getInstance();
        private String password;
        private int daysBetweenReminders = 30;
        private SharedPreferences sharedPreferences;

        public Builder password(String password) {
            this.password = password;
            return this;
        }

        public Builder today(Calendar today) {
            this.today = today;
            return this;
        }

        public Builder daysBetweenReminders(int daysBetweenReminders) {
            this.daysBetweenReminders = daysBetweenReminders;
            return this;
        }

        public Builder context(Context context) {
            this.sharedPreferences = context.getSharedPreferences(BackupPasswordReminder.PREFS_NAME, Context.MODE_PRIVATE);
            return this;
        }

        public BackupPasswordReminder build() {
            BackupPasswordReminder reminder = new BackupPasswordReminder();
            reminder.today = this.today;
            reminder.password = this.password;
            reminder.daysBetweenReminders = this.daysBetweenReminders;
            reminder.sharedPrefs = this.sharedPreferences;
            return reminder;
        }
    }

    public boolean shouldRemindUser() {
        // The interval check runs first and, on a first call, also writes today's day to
        // preferences; the password check is only reached when the interval has passed.
        return isLastReminderValid() && isPasswordSet();
    }

    /**
     * Compares days of the year only; an earlier day today is taken to be in the following year.
     * Example: last reminder on day 350 of a 365-day year, today day 15 gives 15 + 365 - 350 = 30,
     * which is at least 30, so this returns true. On the first call it returns 0 and false,
     * because getLastRemindDate stores today.
     */
    public boolean isLastReminderValid() {
        int days = this.today.get(Calendar.DAY_OF_YEAR) - getLastRemindDate();
        if (days < 0) {
            Calendar previousYear = (Calendar) this.today.clone();
            previousYear.add(Calendar.YEAR, -1);
            days += previousYear.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        return days >= this.daysBetweenReminders;
    }

    public boolean isPasswordSet() {
        return this.password != null && this.password.length() > 0;
    }

    public void setLastReminderDate(Date date) {
        Calendar remiderDate = Calendar.getInstance();
        remiderDate.setTime(date);
        // Only the day of year is stored, so the year is lost; a date in another year maps to the
        // same number.
        int dayOfYear = remiderDate.get(Calendar.DAY_OF_YEAR);
        this.sharedPrefs.edit().putInt(KEY_LAST_REMINDER, dayOfYear).apply();
    }

    public int getLastRemindDate() {
        // Uses the device clock, not the injected today, so the day stored on a first call is the
        // real current day.
        Calendar today = Calendar.getInstance();
        if (!this.sharedPrefs.contains(KEY_LAST_REMINDER)) {
            setLastReminderDate(new Date());
        }
        // apply updates the in-memory preferences at once, so the value just written above is read
        // back here.
        return this.sharedPrefs.getInt(KEY_LAST_REMINDER, today.get(Calendar.DAY_OF_YEAR));
    }

    public static BackupPasswordReminder newInstance(String password, Context context) {
        return new Builder().password(password).context(context).build();
    }
}
