// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a typed column that builds
// conditions on itself.
package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.QueryBuilder;
import com.raizlabs.android.dbflow.sql.language.Operator;

public class Property<T> implements IProperty {
    private final Class<?> table;
    private final String columnName;

    public Property(Class<?> table, String columnName) {
        this.table = table;
        this.columnName = columnName;
    }

    @Override
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(columnName);
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    /** The value as it is stored in the column. */
    protected Object toDatabaseValue(T value) {
        return value;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(columnName, "=", toDatabaseValue(value));
    }

    public Operator<T> is(T value) {
        return eq(value);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
