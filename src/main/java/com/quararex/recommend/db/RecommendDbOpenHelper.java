package com.quararex.recommend.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 推荐SDK的数据库：下载记录、app信息、key_value缓存
 */
public class RecommendDbOpenHelper extends SQLiteOpenHelper {

    public RecommendDbOpenHelper(Context context) {
        super(context, "recommend.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE r_downloaded (id INTEGER PRIMARY KEY AUTOINCREMENT, cookie INTEGER, appkey TEXT,"
                + " apptitle TEXT, pkgname TEXT, pkgversion INTEGER, filename TEXT, filesize INTEGER,"
                + " downloaddate INTEGER, downloadedsize INTEGER, fileurl TEXT, filepath TEXT, status INTEGER,"
                + " wifidownload INTEGER)");
        db.execSQL("CREATE TABLE r_appinfo (appid TEXT PRIMARY KEY, isnew INTEGER, isbrief INTEGER,"
                + " isshowinlist INTEGER, name TEXT, author TEXT, desc TEXT, sortno INTEGER, iconurl TEXT,"
                + " downurl TEXT, pkgversioncode INTEGER, pkgname TEXT, language TEXT, pkgversionname TEXT,"
                + " version INTEGER, createtime INTEGER, screenshoturl TEXT, downnum INTEGER, pkgsize TEXT,"
                + " size TEXT)");
        db.execSQL("CREATE TABLE r_appkeyvalue (key TEXT PRIMARY KEY, value TEXT, expire INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
