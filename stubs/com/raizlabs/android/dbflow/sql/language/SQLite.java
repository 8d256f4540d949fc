// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: starts SELECT queries.
package com.raizlabs.android.dbflow.sql.language;

public class SQLite {

    public static Select select() {
        return new Select("SELECT *");
    }

    public static Select selectCountOf() {
        return new Select("SELECT COUNT(*)");
    }
}
