/** Stand-in for the SQLite object-mapping library (not served by any registry here): only the members this app calls. */
package org.litepal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.TableMapping;
import org.xmlpull.v1.XmlPullParser;

/**
 * The database is described by assets/litepal.xml:
 * {@code <litepal><dbname value="name"/><version value="1"/><list><mapping class="a.b.Model"/></list></litepal>}.
 * Each mapped class gets its table (see TableMapping) when the database is created or upgraded.
 */
public class LitePal {
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        String dbName = "litepal";
        int version = 1;
        List<Class<?>> classes = new ArrayList<>();
        try (InputStream in = context.getAssets().open("litepal.xml")) {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                if ("dbname".equals(parser.getName())) {
                    dbName = parser.getAttributeValue(null, "value");
                } else if ("version".equals(parser.getName())) {
                    version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                } else if ("mapping".equals(parser.getName())) {
                    classes.add(Class.forName(parser.getAttributeValue(null, "class"), false, context.getClassLoader()));
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("Cannot read assets/litepal.xml", e);
        }
        helper = new SQLiteOpenHelper(context.getApplicationContext(), dbName.endsWith(".db") ? dbName : dbName + ".db", null, version) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                for (Class<?> modelClass : classes) {
                    db.execSQL(TableMapping.createTableSql(modelClass));
                }
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                onCreate(db);
            }
        };
    }

    public static SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /** Every row of the model's table, in table order. */
    public static <T> List<T> findAll(Class<T> modelClass) {
        return find(modelClass, null);
    }

    /** Starts a query whose rows come back sorted by the given ORDER BY clause, e.g. "id desc". */
    public static FluentQuery order(String column) {
        return new FluentQuery(column);
    }

    static <T> List<T> find(Class<T> modelClass, String orderBy) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = getDatabase().query(TableMapping.tableName(modelClass), null, null, null, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                list.add(TableMapping.read(cursor, modelClass));
            }
        }
        return list;
    }
}
