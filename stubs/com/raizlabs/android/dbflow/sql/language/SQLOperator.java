// Stand-in for DBFlow (com.raizlabs.android.dbflow), not served by Maven Central: a condition of a WHERE
// clause; it writes its SQL with ? placeholders and collects the values to bind.
package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

public interface SQLOperator {
    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
