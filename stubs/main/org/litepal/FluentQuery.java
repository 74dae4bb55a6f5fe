/** Stand-in for the SQLite object-mapping library's query builder (not served by any registry here): only the members this app calls. */
package org.litepal;

import java.util.List;

public class FluentQuery {
    private final String orderBy;

    FluentQuery(String orderBy) {
        this.orderBy = orderBy;
    }

    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.find(modelClass, orderBy);
    }
}
