// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a column compared with a
// value, e.g. `app_id`=? (the value is bound as a parameter).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

import java.util.List;

public class Operator<T> implements SQLOperator {
    private final String columnName;
    private final String operation;
    private final Object value;

    public Operator(String columnName, String operation, Object value) {
        this.columnName = QueryBuilder.quoteIfNeeded(columnName);
        this.operation = operation;
        this.value = value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(columnName).append(operation).append('?');
        args.add(value);
    }
}
