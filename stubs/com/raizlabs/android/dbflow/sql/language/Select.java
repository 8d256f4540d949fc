// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: the SELECT part of a query.
package com.raizlabs.android.dbflow.sql.language;

public class Select {
    final String selection;

    Select(String selection) {
        this.selection = selection;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }
}
