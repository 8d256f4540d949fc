// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: an open Android
// SQLiteDatabase; statements and queries bind their values as typed parameters.
package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;

import java.util.List;

public class DatabaseWrapper {
    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public DatabaseStatement compileStatement(String query, List<Object> args) {
        DatabaseStatement statement = compileStatement(query);
        statement.bindAll(args);
        return statement;
    }

    /**
     * Each value is bound with its own SQLite type through the cursor factory, whereas DBFlow's
     * rawQuery takes its arguments only as strings.
     */
    public FlowCursor query(String query, final List<Object> args) {
        Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable, SQLiteQuery q) {
                for (int i = 0; i < args.size(); i++) {
                    bind(q, i + 1, args.get(i));
                }
                return new SQLiteCursor(driver, editTable, q);
            }
        }, query, null, null);
        return new FlowCursor(cursor);
    }

    static void bind(SQLiteProgram program, int index, Object value) {
        if (value == null) {
            program.bindNull(index);
        } else if (value instanceof Boolean) {
            program.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            program.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof Number) {
            program.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof byte[]) {
            program.bindBlob(index, (byte[]) value);
        } else {
            program.bindString(index, value.toString());
        }
    }
}
