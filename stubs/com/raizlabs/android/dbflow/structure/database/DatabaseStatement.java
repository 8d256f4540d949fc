// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a compiled Android
// SQLiteStatement with DBFlow's null-aware binders.
package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

import java.util.List;

public class DatabaseStatement {
    private final SQLiteStatement statement;

    DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindStringOrNull(int index, String value) {
        DatabaseWrapper.bind(statement, index, value);
    }

    /**
     * Floats and doubles keep their fraction here, whereas DBFlow binds every non-null number with
     * longValue().
     */
    public void bindNumberOrNull(int index, Number value) {
        DatabaseWrapper.bind(statement, index, value);
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    void bindAll(List<Object> args) {
        for (int i = 0; i < args.size(); i++) {
            DatabaseWrapper.bind(statement, i + 1, args.get(i));
        }
    }

    public long executeInsert() {
        return statement.executeInsert();
    }

    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
