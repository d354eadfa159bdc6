/*
 * On first load of the class, creates a small SQLite file with one table of city names and their
 * initial letters. The static block resolves the folder from the running Application, then calls
 * build, which fills the table only when the file is missing.
 */
package com.sz.beautyforever_doctor.ui.activity.selectArea;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

/**
 * The city database that SearchCity queries: DB_PATH + "/china_city.db", table t_city
 * (cityname, namesort). The file is built in the app's database folder the first time the class is used.
 */
public class DBCityDao {
    public static final String DB_NAME = "china_city.db";
    public static String DB_PATH;

    // 城市名和首字母
    private static final String[][] CITIES = {
            {"北京", "B"}, {"上海", "S"}, {"广州", "G"}, {"深圳", "S"}, {"杭州", "H"},
            {"宁波", "N"}, {"南京", "N"}, {"成都", "C"}, {"重庆", "C"}, {"天津", "T"},
            {"武汉", "W"}, {"西安", "X"}, {"长沙", "C"}, {"苏州", "S"}, {"厦门", "X"},
    };

    static {
        // Takes the parent of the database path, so DB_PATH names the folder and DB_NAME the file.
        // A failure in application() surfaces as ExceptionInInitializerError on first use of the
        // class.
        DB_PATH = application().getDatabasePath(DB_NAME).getParent();
        build();
    }

    private static Application application() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static void build() {
        File file = new File(DB_PATH, DB_NAME);
        // An existing file is kept as it is, so edits to CITIES reach only installs that lack the
        // file.
        if (file.exists()) {
            return;
        }
        // Creates the folder first, so the open has somewhere to create the file.
        new File(DB_PATH).mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            db.execSQL("create table t_city (cityname text, namesort text)");
            for (String[] city : CITIES) {
                // Each pair binds in order to cityname and namesort.
                db.execSQL("insert into t_city (cityname, namesort) values (?, ?)", city);
            }
        } finally {
            db.close();
        }
    }
}
