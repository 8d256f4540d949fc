/*
 * Keeps one Date as epoch milliseconds in its own private SharedPreferences file, named by
 * location.
 */
package com.zendetra.authy.storage;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Date;

public class SimpleDateStorage {
    private SharedPreferences sharedPreferences;
    public static final String KEY = "key";

    public SimpleDateStorage(Context context, String location) {
        this.sharedPreferences = context.getSharedPreferences(location, Context.MODE_PRIVATE);
    }

    public void setDate(Date date) {
        // commit writes synchronously before returning.
        sharedPreferences.edit().putLong(KEY, date.getTime()).commit();
    }

    public Date getDate() {
         // When nothing is stored the default is 0, so getDate returns the epoch, time 0, instead
         // of null.
         Long timeStamp = sharedPreferences.getLong(KEY, 0);
        return new Date(timeStamp);
    }
}
