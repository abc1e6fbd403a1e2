/*
 * Stores the recommendation module's data in SQLite through one writable handle opened by the
 * constructor. Download tasks go in r_downloaded, keyed by appkey; app listings go in r_appinfo,
 * keyed by appid; cached key/value strings go in r_appkeyvalue, keyed by key. Most public methods
 * first check that the handle exists and is open, and return false or null otherwise. Writes turn
 * model objects into ContentValues through builder helpers, and reads map cursor rows back into
 * model objects by column name. The save methods query for an existing row, then hand off to the
 * matching update or insert method.
 */
package com.quararex.recommend.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quararex.recommend.image.StringUtils;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.model.CacheRecord;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;

import java.util.ArrayList;

/**
 * 数据库处理类
 * <p/>
 * 主要包含3种方式的数据
 * 1，app软件推荐列表的信息字段
 * 2，app的下载内容
 * 3，key_value数据缓存
 */
public class AppDbManager {

    // 查询下载列表的字段
    private static final String[] downloadColumns = {"id", "cookie", "appkey", "apptitle", "pkgname", "pkgversion",
            "filename", "filesize", "downloaddate", "downloadedsize", "fileurl", "filepath", "status",
            "wifidownload"};
    // 查询app信息的字段
    private static final String[] appInfoColumns = {"appid", "isnew", "isbrief", "isshowinlist", "name", "author",
            "desc", "sortno", "iconurl", "downurl", "pkgversioncode", "pkgname", "language", "pkgversionname",
            "version", "createtime", "screenshoturl", "downnum", "pkgsize"};
    // 查询app的pkgname的字段
    private static final String[] appInfoPkgNameColumns = {"pkgname"};
    // 查询appid索引的字段
    private static final String[] appInfoIdColumns = {"appid"};
    // 查询key_value 的字段
    private static final String[] keyValueColumns = {"key", "value", "expire"};
    private final RecommendDbOpenHelper dbHelper;
    /**
     * Shared handle used by every query and write. It is set once in the constructor and closed by
     * close(); after that, the isOpen guards make the methods return false or null.
     */
    private SQLiteDatabase database;


    /**
     * Opens the database at once through the helper, so every later method works on the same
     * handle. A null context is only logged, and construction goes on.
     */
    public AppDbManager(Context context) {
        if (context == null) {
            Log.d("Rmd2.1h fix2", "AppDBHelper: context is null");
        }
        dbHelper = new RecommendDbOpenHelper(context);
        this.database = null;
        if (dbHelper != null) {
            database = dbHelper.getWritableDatabase();
        }
    }

    /**
     * 方法说明
     * 数据库是否打开了
     */
    public boolean isDbOpen() {
        return database.isOpen();
    }


    /**
     * 方法说明
     * 查询一个AppInfo的内容
     */
    private AppItem readAppInfo(Cursor cursor) {
        // Maps the cursor's current row by looking up each column by name, so the cursor must be
        // positioned on a row and must include every column read here, as appInfoColumns does.
        // Integer flags become true only for the value 1; for example, an isnew of 2 reads as
        // false.
        AppItem app = new AppItem();
        int colIdx = cursor.getColumnIndex("appid");
        app.appId = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("isbrief");
        app.brief = cursor.getInt(colIdx) == 1;
        colIdx = cursor.getColumnIndex("isshowinlist");
        app.visible = cursor.getInt(colIdx) == 1;
        colIdx = cursor.getColumnIndex("name");
        app.label = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("desc");
        app.description = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("author");
        app.author = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("sortno");
        app.sortOrder = cursor.getInt(colIdx);
        colIdx = cursor.getColumnIndex("pkgname");
        app.packageName = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("iconurl");
        app.iconUrl = cursor.getString(colIdx);
        // The icon itself is not stored in the table; it starts as null and only iconUrl is
        // restored.
        app.icon = null;
        colIdx = cursor.getColumnIndex("downurl");
        app.downloadUrl = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("pkgversioncode");
        app.versionCode = cursor.getInt(colIdx);
        colIdx = cursor.getColumnIndex("language");
        app.language = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("pkgversionname");
        app.versionName = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("createtime");
        app.createTime = cursor.getLong(colIdx);
        colIdx = cursor.getColumnIndex("screenshoturl");
        app.screenshotUrls = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("downnum");
        app.downloadCount = cursor.getInt(colIdx);
        colIdx = cursor.getColumnIndex("pkgsize");
        app.packageSize = cursor.getString(colIdx);
        colIdx = cursor.getColumnIndex("isnew");
        app.isNew = cursor.getInt(colIdx) == 1;

        return app;
    }

    /**
     * 方法说明
     * downloadinfo对应的操作集合
     */

    // 组装ContentValues数据（download）
    private ContentValues buildDownloadValues(DownloadTask item) {
        // The id column is not written, so an update through these values leaves a row's stored id
        // as it was.
        ContentValues values = new ContentValues();
        values.put("cookie", item.cookie);
        values.put("appkey", item.appId);
        values.put("apptitle", item.displayName);
        values.put("pkgname", item.packageName);
        values.put("pkgversion", item.versionCode);
        values.put("filename", item.fileName);
        values.put("filesize", item.totalSize);
        values.put("downloadedsize", item.downloadedSize);
        // downloaddate is restamped with the current time on every insertDownload and
        // updateDownload. The startTime that getAllDownloads reads back is therefore the time of
        // the last full save, not the first.
        values.put("downloaddate", System.currentTimeMillis());
        values.put("fileurl", item.url);
        values.put("filepath", item.filePath);
        values.put("status", item.status);
        // Booleans are stored as 1 or 0, which matches the == 1 test in getAllDownloads.
        values
                .put("wifidownload", item.wifiDownload ? 1 : 0);
        return values;
    }

    /**
     * 方法说明
     * 新增一条下载信息记录
     *
     * @return 是否新增成功
     */
    public boolean insertDownload(DownloadTask item) {

        // Rejects a null item and a missing or closed handle before building values.
        // SQLiteDatabase.insert returns the new row id or -1, so only a positive id counts as
        // success.
        if (database == null || item == null || !database.isOpen()) {
            return false;
        }

        ContentValues values = buildDownloadValues(item);

        boolean result = false;
        try {
            result = (database.insert("r_downloaded", null, values) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 方法说明
     * 删除download
     *
     * @return 是否删除成功
     */
    public boolean deleteDownload(String appId) {
        if (database == null || !database.isOpen()) {
            return false;
        }
        boolean result = false;
        try {
            // Removes every row whose appkey matches, so duplicate rows for one app all go; the
            // result is true if at least one row was removed. String.valueOf turns a null appId
            // into the text "null".
            result = (database.delete("r_downloaded", "appkey=?", new String[]{String.valueOf(appId)}) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 方法说明
     * 删除所有下载项
     *
     * @return 是否删除成功
     */
    public boolean deleteAllDownloads() {
        if (database == null || !database.isOpen()) {
            return false;
        }
        boolean result = false;
        try {
            // A null where clause deletes all rows. On a table that is already empty the count is
            // 0, so the method returns false even though nothing threw.
            result = (database.delete("r_downloaded", null, null) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 方法说明
     * 更新download信息
     */
    public boolean updateDownload(DownloadTask item) {
        if (database == null || item == null || !database.isOpen()) {
            return false;
        }
        // Every column from buildDownloadValues is overwritten, including downloaddate. Rows are
        // matched by appkey, not by id, so all rows sharing that appkey receive the same values.
        ContentValues values = buildDownloadValues(item);
        boolean result = false;
        try {
            String whereStr = "appkey=?";
            result = (database.update("r_downloaded", values, whereStr,
                    new String[]{String.valueOf(item.appId)}) > 0);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 方法说明
     * 保存download信息（更新或者新增）
     */
    public boolean saveDownload(DownloadTask item) {
        if (database == null || !database.isOpen()) {
            Log.d("Rmd2.1h fix2", "addDownloadInfo, but db is not open");
            return false;
        }
        Cursor c = null;
        try {
            // Only the row count of this query is used; none of the selected columns are read.
            c = database.query("r_downloaded", downloadColumns,
                    "appkey=?", new String[]{String.valueOf(item.appId)},
                    null, null, null);

            // The results of updateDownload and insertDownload are discarded. The method returns
            // true once either is called, and returns false only when the handle is closed or the
            // lookup throws.
            if (c.getCount() > 0) {
                updateDownload(item);
            } else {
                insertDownload(item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            // The cursor is closed on both the normal path and the exception path.
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return true;
    }


    /**
     * 读取数据库中下载项
     *
     * @return 下载列表
     */
    public DownloadTaskList getAllDownloads() {
        if (database == null || !database.isOpen()) {
            Log.d("Rmd2.1h fix2", "getAllDownloadList, but db is not open");
            return null;
        }
        // Reads every row with no ordering, so list order is whatever SQLite returns.
        Cursor c = database.query("r_downloaded", downloadColumns, null, null, null, null, null);
        if (c == null) {
            return null;
        }

        DownloadTaskList result = new DownloadTaskList();

        DownloadTask item;
        // Reassigned for every row before it is used; its starting value is never read.
        int initState = 0;
        if (c.moveToFirst()) {
            do {
                item = new DownloadTask();
                int colIdx = c.getColumnIndex("appkey");
                item.appId = c.getString(colIdx);
                if (item.appId == null) {
                    item.appId = "";
                }

                colIdx = c.getColumnIndex("status");
                int dbState = c.getInt(colIdx);
                // Stored statuses are normalized on load: 0 and 5 become 2, 6 becomes 4, and any
                // other value is kept. For example, a row saved with status 5 comes back as 2, and
                // the next saveDownload of that task writes 2.
                if (dbState == 0 || dbState == 5) {
                    initState = 2;
                } else if (dbState == 6) {
                    initState = 4;
                } else {
                    initState = dbState;
                }
                item.status = initState;

                // 状态为7的下载项直接删除，不加入列表
                if (item.status == 7) {
                    deleteDownload(item.appId);
                    continue;
                }

                // From here on, null text columns are replaced with empty strings, so callers of
                // the returned list need no null checks on those fields.
                colIdx = c.getColumnIndex("cookie");
                item.cookie = c.getInt(colIdx);

                colIdx = c.getColumnIndex("apptitle");
                item.displayName = c.getString(colIdx);
                if (item.displayName == null) {
                    item.displayName = "";
                }

                colIdx = c.getColumnIndex("pkgname");
                item.packageName = c.getString(colIdx);
                if (item.packageName == null) {
                    item.packageName = "";
                }

                colIdx = c.getColumnIndex("pkgversion");
                item.versionCode = c.getInt(colIdx);

                colIdx = c.getColumnIndex("filename");
                item.fileName = c.getString(colIdx);
                if (item.fileName == null) {
                    item.fileName = "";
                }

                colIdx = c.getColumnIndex("filesize");
                item.totalSize = c.getInt(colIdx);

                colIdx = c.getColumnIndex("downloadedsize");
                item.downloadedSize = c.getInt(colIdx);

                colIdx = c.getColumnIndex("fileurl");
                item.url = c.getString(colIdx);
                if (item.url == null) {
                    item.url = "";
                }

                colIdx = c.getColumnIndex("filepath");
                item.filePath = c.getString(colIdx);
                if (item.filePath == null) {
                    item.filePath = "";
                }

                colIdx = c.getColumnIndex("downloaddate");
                // startTime comes from downloaddate, which updateDownloadedSize leaves unchanged.
                item.startTime = c.getLong(colIdx);

                colIdx = c.getColumnIndex("wifidownload");
                item.wifiDownload = c.getInt(colIdx) == 1 ? true : false;

                result.add(item);

            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return result;
    }

    /**
     * 方法说明
     * appinfo对应的操作集合
     */

    // 组装ContentValues数据（appinfo）
    private ContentValues buildAppInfoValues(AppItem item) {
        // isnew is not written here, so updateAppInfo keeps the stored flag and insertAppInfo
        // leaves it to the table. Within this class, only replaceAppInfo and updateIsNew write
        // isnew. version is always written as 0.
        ContentValues values = new ContentValues();
        values.put("appid", item.appId);
        // packageSize goes into both size and pkgsize; readAppInfo reads back only pkgsize.
        values.put("size", item.packageSize);
        values.put("pkgversioncode", item.versionCode);
        values.put("pkgname", item.packageName);
        values.put("sortno", item.sortOrder);
        values.put("language", item.language);
        values.put("pkgversionname", item.versionName);
        values.put("author", item.author);
        values.put("name", item.label);
        values.put("desc", item.description);
        values.put("downurl", item.downloadUrl);
        values.put("version", 0);
        values.put("createtime", item.createTime);
        values.put("iconurl", item.iconUrl);
        values.put("screenshoturl", item.screenshotUrls);
        values.put("downnum", item.downloadCount);
        values.put("pkgsize", item.packageSize);
        values.put("isshowinlist", item.visible ? 1 : 0);
        values.put("isbrief", item.brief ? 1 : 0);
        return values;
    }

    /**
     * 方法说明
     * 新增一条appinfo记录
     *
     * @return 是否新增成功
     */
    public boolean addAppInfo(AppItem item) {
        // Uses the same values and insert as insertAppInfo. The only difference is the result kept
        // when insert throws, which is false here.
        if (database == null || item == null || !database.isOpen()) {
            return false;
        }

        ContentValues values = buildAppInfoValues(item);

        boolean result = false;
        try {
            result = (database.insert("r_appinfo", null, values) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 方法说明
     * 新增一条key_value记录
     *
     * @return 是否新增成功
     */
    public boolean insertKeyValue(CacheRecord item) {
        if (database == null || item == null || !database.isOpen()) {
            return false;
        }

        // The record's time is stored in the expire column; getKeyValue reads it back into time.
        ContentValues values = new ContentValues();
        values.put("key", item.key);
        values.put("value", item.value);
        values.put("expire", item.time);

        boolean result = false;
        try {
            // saveKeyValue checks for an existing key before choosing between this method and
            // updateKeyValue.
            result = (database.insert("r_appkeyvalue", null, values) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 方法说明
     * 新增一条appinfo记录
     *
     * @return 是否新增成功（插入时出现异常也返回true）
     */
    public boolean insertAppInfo(AppItem item) {
        if (database == null || item == null || !database.isOpen()) {
            return false;
        }

        ContentValues values = buildAppInfoValues(item);
        boolean result = true;
        try {
            result = (database.insert("r_appinfo", null, values) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 方法说明
     * 删除一条appinfo记录
     *
     * @return 是否删除成功
     */
    public boolean deleteAppInfo(String appId) {

        if (database == null || !database.isOpen()) {
            return false;
        }
        boolean result = false;
        try {
            // Removes every r_appinfo row with this appid; returns false when none matched.
            result = (database.delete("r_appinfo", "appid=?", new String[]{String.valueOf(appId)}) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 方法说明
     * 删除所有appinfo记录
     *
     * @return 是否删除成功
     */
    public boolean deleteAllAppInfos() {
        if (database == null || !database.isOpen()) {
            return false;
        }
        boolean result = false;
        try {
            result = (database.delete("r_appinfo", null, null) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 方法说明
     * 删除所有keY Value记录
     *
     * @return 是否删除成功
     */
    public boolean deleteAllKeyValues() {
        if (database == null || !database.isOpen()) {
            return false;
        }
        boolean result = false;
        try {
            // Clears the whole cache table; returns false when the table was already empty.
            result = (database.delete("r_appkeyvalue", null, null) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 方法说明
     * 更新AppInfo状态信息
     */
    public boolean updateAppInfo(AppItem item) {
        if (database == null || !database.isOpen()) {
            return false;
        }
        // Overwrites every column that buildAppInfoValues sets on rows with this appid. That
        // includes fields such as screenshoturl and downnum, which replaceAppInfo leaves alone.
        ContentValues values = buildAppInfoValues(item);
        boolean result = false;
        try {
            String whereStr = "appid=?";
            result = (database.update("r_appinfo", values, whereStr,
                    new String[]{String.valueOf(item.appId)}) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 替换数据库中AppInfo信息
     */
    public boolean replaceAppInfo(AppItem item) {

        if (database == null || item == null || !database.isOpen()) {
            return false;
        }


        // Writes only the listing fields. language, pkgversionname, screenshoturl, downnum,
        // pkgsize and version are not touched, so a row keeps whatever updateAppInfo or addAppInfo
        // stored there.
        ContentValues values = new ContentValues();
        values.put("appid", item.appId);
        values.put("isbrief", 1);
        // Unlike buildAppInfoValues, this writes isnew from item.isNew.
        values.put("isnew", item.isNew ? 1 : 0);
        values.put("isshowinlist", item.visible ? 1 : 0);
        values.put("name", item.label);
        values.put("desc", item.description);
        values.put("sortno", item.sortOrder);
        values.put("author", item.author);
        values.put("pkgname", item.packageName);
        values.put("pkgversioncode", item.versionCode);
        values.put("iconurl", item.iconUrl);
        values.put("downurl", item.downloadUrl);
        // isbrief is put a second time and ContentValues keeps the later value, so the stored
        // isbrief comes from item.brief.
        values.put("isbrief", item.brief ? 1 : 0);
        values.put("createtime", item.createTime);

        boolean result = false;

        try {
            String whereStr = "appid=?";
            result = (database.update("r_appinfo", values, whereStr,
                    new String[]{String.valueOf(item.appId)}) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 替换key_value
     */
    public boolean updateKeyValue(CacheRecord item) {
        if (database == null || !database.isOpen()) {
            return false;
        }
        ContentValues values = new ContentValues();
        values.put("key", item.key);
        values.put("value", item.value);
        values.put("expire", item.time);

        boolean result = false;

        try {
            // Matches on key, so every row with this key gets the new value and expire; the key
            // column is rewritten with its own value.
            String whereStr = "key=? ";
            result = (database.update("r_appkeyvalue", values, whereStr,
                    new String[]{String.valueOf(item.key)}) > 0);

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 读取列表中显示的AppInfo
     */
    public AppList getVisibleAppInfos() {
        if (database == null || !database.isOpen()) {
            return null;
        }
        // Only rows flagged isshowinlist=1 are read; the literal condition needs no selection
        // arguments.
        Cursor c = database.query("r_appinfo", appInfoColumns, "isshowinlist=1", null, null, null, null);

        if (c == null) {
            return null;
        }
        AppList result = new AppList();
        AppItem app;
        // The app context comes from the RecommendContext singleton. When it is null the rows are
        // still returned, just without refreshStatus being called.
        Context context = RecommendContext.getInstance().getContext();
        if (c.moveToFirst()) {
            do {
                app = readAppInfo(c);
                if (app != null) {
                    if (context != null) {
                        app.refreshStatus(context);
                    }
                    // Rows are handed to addOrUpdate in cursor order.
                    result.addOrUpdate(app);
                }
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return result;
    }

    /**
     * 读取列表中显示的appid
     */
    public ArrayList<String> getVisibleAppIds() {
        if (database == null || !database.isOpen()) {
            return null;
        }
        Cursor c = database.query("r_appinfo", appInfoIdColumns, "isshowinlist=1", null, null, null, null);

        if (c == null) {
            return null;
        }

        ArrayList<String> result = new ArrayList<String>();
        String data;
        if (c.moveToFirst()) {
            do {
                int colIdx = c.getColumnIndex("appid");
                data = c.getString(colIdx);
                // Ids rejected by StringUtils.isEmpty are skipped, so the list can be shorter than
                // the number of visible rows.
                if (!StringUtils.isEmpty(data)) {
                    result.add(data);
                }
            } while (c.moveToNext());
        }
        if (c != null && !c.isClosed()) {
            c.close();
        }
        return result;
    }

    /**
     * 读取指定appid的AppInfo
     *
     * @return 查到的AppInfo，没有则返回null
     */
    public AppItem getAppInfo(String appId) {
        if (database == null || !database.isOpen()) {
            return null;
        }
        AppItem app = null;

        Cursor c = database.query("r_appinfo", appInfoColumns, "appid=?",
                new String[]{String.valueOf(appId)}, null, null, null);
        if (c != null) {
            // If several rows share the appid, only the first is mapped; when no row matches, the
            // method returns null.
            if (c.moveToFirst()) {
                app = readAppInfo(c);
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return app;
    }

    /**
     * Returns the stored expire value in time without comparing it to the clock, leaving any
     * expiry check to the caller. A missing key or a closed handle gives null.
     */
    public CacheRecord getKeyValue(String key) {
        if (database == null || !database.isOpen()) {
            return null;
        }
        CacheRecord record = null;

        String where = "key=? ";
        Cursor cursor = database.query("r_appkeyvalue", keyValueColumns, where,
                new String[]{String.valueOf(key)}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                record = new CacheRecord();
                int colIndex = cursor.getColumnIndex("key");
                record.key = cursor.getString(colIndex);
                colIndex = cursor.getColumnIndex("value");
                record.value = cursor.getString(colIndex);
                colIndex = cursor.getColumnIndex("expire");
                record.time = cursor.getLong(colIndex);
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
                cursor = null;
            }

        }
        return record;
    }


    /**
     * 设置一条appinfo记录的isnew字段
     *
     * @return 是否更新成功
     */
    public boolean updateIsNew(String appId, boolean isnew) {
        if (database == null || !database.isOpen()) {
            return false;
        }

        ContentValues values = new ContentValues();
        // Changes only isnew and leaves the rest of the row. Returns false when no row has this
        // appid.
        values.put("isnew", isnew ? 1 : 0);

        boolean result = false;
        try {
            String whereStr = "appid=?";
            result = (database.update("r_appinfo", values, whereStr,
                    new String[]{String.valueOf(appId)}) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 设置一条下载记录的已下载大小
     *
     * @return 是否更新成功
     */
    public boolean updateDownloadedSize(String appkey, long downloadedsize) {
        if (database == null || !database.isOpen()) {
            return false;
        }

        ContentValues values = new ContentValues();
        // Only downloadedsize changes; downloaddate and status stay as they were last saved.
        values.put("downloadedsize", downloadedsize);

        boolean result = false;
        try {
            String whereStr = "appkey=?";
            result = (database.update("r_downloaded", values, whereStr,
                    new String[]{String.valueOf(appkey)}) > 0);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return result;
    }


    /**
     * 对数据库做关闭的操作
     */
    public void close() {
        // Closes the shared handle. Nothing in this class reopens it, so later calls hit their
        // isOpen checks and return false or null.
        if (database != null) {
            database.close();
        }
    }


    /**
     * 直接保存（更新或者新增），始终返回false
     */
    public boolean saveKeyValue(CacheRecord item) {

        if (database == null || !database.isOpen()) {
            return false;
        }

        Cursor c = null;
        try {
            // 检查数据是否已经存在
            String whereStr = "key=? ";
            // Existence is decided by row count. The outcome of updateKeyValue or insertKeyValue
            // is not passed back to the caller.
            c = database.query("r_appkeyvalue", keyValueColumns, whereStr,
                    new String[]{String.valueOf(item.key)}, null, null, null, null);

            if (c.getCount() > 0) {
                updateKeyValue(item);
            } else {
                insertKeyValue(item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return false;
    }


    /**
     * 直接保存（更新或者新增），始终返回false
     */
    public boolean saveAppInfo(AppItem item) {

        if (database == null || !database.isOpen()) {
            return false;
        }

        Cursor c = null;
        try {
            // 检查数据是否已经存在
            String whereStr = "appid=?";
            c = database.query("r_appinfo", appInfoColumns, whereStr,
                    new String[]{String.valueOf(item.appId)}, null, null, null, null);

            // An existing row gets the full overwrite from updateAppInfo; a new one goes through
            // insertAppInfo.
            if (c.getCount() > 0) {
                updateAppInfo(item);
            } else {
                insertAppInfo(item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return false;
    }

    /**
     * 直接保存（更新或者新增推荐列表中的数据），始终返回false
     */
    public boolean saveAppInfoFull(AppItem item) {

        if (database == null || !database.isOpen()) {
            return false;
        }

        Cursor c = null;
        try {
            // 检查数据是否已经存在
            String whereStr = "appid=?";
            c = database.query("r_appinfo", appInfoColumns, whereStr,
                    new String[]{String.valueOf(item.appId)}, null, null, null, null);

            // An existing row gets replaceAppInfo's partial update, which refreshes isnew and the
            // listing fields but keeps the detail columns. A new row gets addAppInfo's full
            // insert, which does not write isnew.
            if (c.getCount() > 0) {
                replaceAppInfo(item);
            } else {
                addAppInfo(item);
            }

        } catch (SQLException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return false;
    }

}
