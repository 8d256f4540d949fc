// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a query with its WHERE
// conditions, run on the table's database with the values bound as parameters.
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

public class Where<T> {
    private final From<T> from;
    private final SQLOperator[] conditions;

    Where(From<T> from, SQLOperator[] conditions) {
        this.from = from;
        this.conditions = conditions;
    }

    static String whereClause(SQLOperator[] conditions, List<Object> args) {
        StringBuilder query = new StringBuilder();
        for (SQLOperator condition : conditions) {
            query.append(query.length() == 0 ? " WHERE " : " AND ");
            condition.appendConditionToQuery(query, args);
        }
        return query.toString();
    }

    private String query(String selection, List<Object> args) {
        return selection + " FROM " + FlowManager.getTableName(from.table) + whereClause(conditions, args);
    }

    /** Number of rows that match, whatever the selection. */
    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        DatabaseStatement statement = wrapper.compileStatement(query("SELECT COUNT(*)", args), args);
        try {
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    public long count() {
        return count(FlowManager.getWritableDatabaseForTable(from.table));
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    /**
     * Every column is read with SELECT *, and the Select this query came from is never consulted,
     * whereas DBFlow builds the column list from that Select.
     */
    public List<T> queryList() {
        ModelAdapter<T> adapter = FlowManager.getModelAdapter(from.table);
        List<Object> args = new ArrayList<>();
        FlowCursor cursor = FlowManager.getWritableDatabaseForTable(from.table).query(query("SELECT *", args), args);
        try {
            List<T> list = new ArrayList<>();
            while (cursor.moveToNext()) {
                list.add(adapter.loadFromCursor(cursor));
            }
            return list;
        } finally {
            cursor.close();
        }
    }
}
