// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: SELECT ... FROM a model's
// table; runs as a Where without conditions.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public class From<T> {
    final Select select;
    final Class<T> table;

    From(Select select, Class<T> table) {
        this.select = select;
        this.table = table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this, conditions);
    }

    public long count() {
        return where().count();
    }

    public List<T> queryList() {
        return where().queryList();
    }
}
