/*
 * Stores a single PasswordTimeStamp as JSON and implements PasswordTimestampProvider on top of it.
 * A record counts as present whenever load returns non-null. getPasswordTimestamp, expireTimestamp
 * and isExpired each check that first, so an empty store reads as timestamp -1, not expired, and
 * expiring it does nothing. refreshTimestamp and save(Long) both replace the stored record with a
 * newly built one.
 */
package com.zendetra.authy.storage;

import android.content.Context;

import com.zendetra.authy.models.PasswordTimeStamp;
import com.zendetra.authy.models.PasswordTimestampProvider;
import com.zendetra.authy.util.Log;
import com.google.gson.reflect.TypeToken;

public class DefPasswordTimeStampProvider extends JsonSerializerStorage<PasswordTimeStamp> implements PasswordTimestampProvider {
    public static final String LOG = "PassswordTimestampStorage";
    public static final String STORAGE_LOCATION = "com.zendetra.authy.models.PasswordTimeStamp";

    public DefPasswordTimeStampProvider(Context context) {
        super(context, getTypeToken(), STORAGE_LOCATION);
    }

    private static TypeToken<PasswordTimeStamp> getTypeToken() {
        return new TypeToken<PasswordTimeStamp>() {
        };
    }

    @Override
    public long refreshTimestamp() {
            // The no-argument constructor supplies the timestamp value that is saved and returned.
            PasswordTimeStamp timeStamp = new PasswordTimeStamp();
            save(timeStamp);
        Log.d(LOG, "refreshing timestamp: " + timeStamp);
        return timeStamp.getTimestamp();
    }


    @Override
    public boolean isTimeStampSaved() {
        // Presence is decided by loading and parsing the stored record.
        return load() != null;
    }

    @Override
    public void save(Long aLong) {
        // Rejects negative values before anything is written; for example, -5 throws and leaves
        // the stored record as it was.
        if (aLong < 0) throw new IllegalArgumentException("password timestamp cannot be negative");
        PasswordTimeStamp t = new PasswordTimeStamp(aLong);
        super.save(t);
        Log.d(LOG, "saving timestamp: " + t);
    }

    @Override
    public long getPasswordTimestamp() {
        // -1 is returned when no record is stored.
        long timeStamp = -1;
        if (isTimeStampSaved()) {
            final PasswordTimeStamp passwordTimeStamp = load();
            timeStamp = passwordTimeStamp.getTimestamp();
        }
        Log.d(LOG, "timestamp is: " + timeStamp);
        return timeStamp;
    }

    @Override
    public void expireTimestamp() {
        if (isTimeStampSaved()) {
            PasswordTimeStamp timeStamp = load();
            timeStamp.setExpired(true);
            // Writes back the loaded record, so it keeps its timestamp and only its expired flag
            // changes.
            super.save(timeStamp);
        }
    }

    @Override
    public boolean isExpired() {
        if (isTimeStampSaved()) {
            PasswordTimeStamp timeStamp = load();
            return timeStamp.isExpired();
        } else {
            // With no stored record, the timestamp is reported as not expired.
            return false;
        }
    }
}
