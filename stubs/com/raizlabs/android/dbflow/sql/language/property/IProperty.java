// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a column of a table.
package com.raizlabs.android.dbflow.sql.language.property;

public interface IProperty {
    /** The quoted column name. */
    String getQuery();

    Class<?> getTable();
}
