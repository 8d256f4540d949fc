/*
 * Database-backed view of OneTouchAccountModel rows using DBFlow. It holds no in-memory state, so
 * each method queries or writes the table and the lists it returns reflect the current rows.
 * Adding saves the model, and removal deletes by serial id.
 */
package com.zendetra.authy.models.onetouch;

import android.support.annotation.Nullable;

import com.zendetra.authy.database.OneTouchAccountModel;
import com.zendetra.authy.models.data.sync.AuthyToken;
import com.zendetra.authy.util.Log;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.SQLite;

import java.util.Iterator;
import java.util.List;

public class OneTouchAccountCollection implements Iterable<OneTouchAccountModel> {
    public OneTouchAccountCollection() {
    }

    public void add(OneTouchAccountModel oneTouchAccount) {
        Log.d(oneTouchAccount.toString());
        oneTouchAccount.save();
    }

    /**
     * Counts rows with a COUNT query instead of loading them.
     */
    public long size() {
        return SQLite.select()
                .from(OneTouchAccountModel.class)
                .count();
    }
    public List<OneTouchAccountModel> getList() {
        return SQLite.select()
                .from(OneTouchAccountModel.class)
                .queryList();
    }

    /**
     * Returns the first matching row, or null when none match.
     */
    @Nullable
    public OneTouchAccountModel findByAppId(AuthyToken.AppId appId) {
        List<OneTouchAccountModel> list = SQLite.select()
                .from(OneTouchAccountModel.class)
                .where(OneTouchAccountModel.getAppIdCondition(appId))
                .queryList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns the first row with this serial id, or null when none match; retry in
     * TransactionManagerImpl uses null to postpone.
     */
    @Nullable
    public OneTouchAccountModel findBySerialId(Long serialId) {
        List<OneTouchAccountModel> list = SQLite.select()
                .from(OneTouchAccountModel.class)
                .where(OneTouchAccountModel.getSerialIdCondition(serialId))
                .queryList();
        if (list != null && list.size() != 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Iterates over a list loaded when this method is called, so later database changes are not
     * seen.
     */
    @Override
    public Iterator<OneTouchAccountModel> iterator() {
        return getList().iterator();
    }

    public void removeAll() {
        Delete.table(OneTouchAccountModel.class);
    }

    /**
     * Deletes every row with this serial id, not only the row of this instance.
     */
    public void remove(OneTouchAccountModel oneTouchAccount) {
        Delete.table(OneTouchAccountModel.class,
                OneTouchAccountModel.getSerialIdCondition(oneTouchAccount.getSerialId()));
    }
}
