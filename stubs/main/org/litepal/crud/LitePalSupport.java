/** Stand-in for the SQLite object-mapping library's model base (not served by any registry here): only the members this app calls. */
package org.litepal.crud;

import org.litepal.LitePal;

/**
 * Base of the stored models; the columns are the subclass's fields (see TableMapping).
 */
public class LitePalSupport {
    /** Id of this model's row, 0 until it is saved or read from the table. */
    long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    /** Inserts this model as a new row; its baseObjId becomes the new row id. */
    public boolean save() {
        long id = LitePal.getDatabase().insert(TableMapping.tableName(getClass()), null, TableMapping.values(this));
        if (id == -1) {
            return false;
        }
        baseObjId = id;
        return true;
    }

    /** Writes all of this model's column values into the row with the given id; returns the rows changed. */
    public int update(long id) {
        return LitePal.getDatabase().update(TableMapping.tableName(getClass()), TableMapping.values(this),
                "id = ?", new String[]{String.valueOf(id)});
    }
}
