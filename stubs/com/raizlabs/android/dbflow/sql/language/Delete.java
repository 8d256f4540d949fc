// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: DELETE of the rows of a
// model's table that match the conditions (all rows when none are given).
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;

import java.util.ArrayList;
import java.util.List;

public class Delete {

    public static <T> void table(Class<T> table, SQLOperator... conditions) {
        List<Object> args = new ArrayList<>();
        String query = "DELETE FROM " + FlowManager.getTableName(table) + Where.whereClause(conditions, args);
        DatabaseStatement statement = FlowManager.getWritableDatabaseForTable(table).compileStatement(query, args);
        try {
            statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }
}
