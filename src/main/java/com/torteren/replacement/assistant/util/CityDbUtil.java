package com.torteren.replacement.assistant.util;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.torteren.replacement.assistant.App;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * City names and their weather city numbers, kept in one table of a database file under
 * App.getDatabasePath().
 */
public class CityDbUtil {

    private static File getDbFile() {
        return new File(App.getContext().getDatabasePath(), "city.db");
    }

    /**
     * Fills the table from assets/city.csv (lines "province,city,number") while it is empty, so
     * only the first run does the work.
     */
    public void openDatabase(Context context) {
        File file = getDbFile();
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS city (province TEXT, city TEXT, number TEXT)");
        if (DatabaseUtils.queryNumEntries(db, "city") == 0) {
            db.beginTransaction();
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open("city.csv"), "UTF-8"));
                String line;
                while ((line = reader.readLine()) != null) {
                    String[] parts = line.split(",");
                    if (parts.length == 3) {
                        db.execSQL("INSERT INTO city (province, city, number) VALUES (?, ?, ?)", parts);
                    }
                }
                reader.close();
                db.setTransactionSuccessful();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }
        }
        db.close();
    }

    /**
     * Returns the city number, or null when the city is not in the table. The picker names cities
     * with a trailing "市" (e.g. "广州市") while the table holds "广州", so that suffix is dropped.
     */
    public static String queryCityNumByName(String city) {
        String name = city.endsWith("市") ? city.substring(0, city.length() - 1) : city;
        SQLiteDatabase db = SQLiteDatabase.openDatabase(getDbFile().getPath(), null, SQLiteDatabase.OPEN_READONLY);
        Cursor cursor = db.rawQuery("SELECT number FROM city WHERE city = ?", new String[]{name});
        String num = null;
        if (cursor.moveToFirst()) {
            num = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return num;
    }
}
