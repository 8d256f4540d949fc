// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: SQL name quoting.
package com.raizlabs.android.dbflow.sql;

public class QueryBuilder {

    public static boolean isQuoted(String name) {
        return name.length() > 1 && name.startsWith("`") && name.endsWith("`");
    }

    /** Wraps a name in backticks unless it already is; null stays null. */
    public static String quoteIfNeeded(String name) {
        if (name == null || isQuoted(name)) {
            return name;
        }
        return "`" + name.replace(".", "`.`") + "`";
    }
}
