/*
 * Static helpers for the recommendation UI: resource lookup by name, a GET fetch with optional
 * gzip decoding, and binding a download button to an app's status. They also install a downloaded
 * APK or offer to re-download it when its size disagrees with the recorded task, and provide text
 * file and gzip utilities. bindDownloadButton attaches DownloadClickListener or
 * InstallClickListener, and InstallClickListener calls back into installApk. Both text file
 * helpers share a "file/" folder under RecommendPaths.getBaseDir().
 */
package com.quararex.recommend.download;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.ThemeColors;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.image.HtmlPageLauncher;
import com.quararex.recommend.image.StreamUtils;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.ui.dialog.AlertDialogHelper;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class RecommendHelper {

    /**
     * Resolves a layout id from its resource name at run time through getIdentifier, which returns
     * 0 when no such resource exists.
     */
    public static int getLayoutId(Context context, String layoutName) {
        return context.getResources().getIdentifier(layoutName, "layout", context.getPackageName());
    }

    /**
     * Any exception while requesting or reading makes the result null rather than the empty
     * initial value, for example an HTTP error status thrown by getInputStream.
     */
    public static String fetchUrlContent(String url) {
        String page = "";
        final HttpURLConnection conn = HttpRequester.openConnection(url);
        try {
            conn.setRequestMethod("GET");
            InputStream in = conn.getInputStream();
            String contentEnc = conn.getHeaderField("Content-Encoding");
            // The body is decompressed only when the server declares gzip in Content-Encoding,
            // compared case-insensitively; otherwise it is read as UTF-8 as is.
            if ((contentEnc != null) && contentEnc.equalsIgnoreCase("gzip")) {
                GZIPInputStream unzip = new GZIPInputStream(in);
                page = StreamUtils.readStream(unzip, "utf8");
                unzip.close();
            } else {
                page = StreamUtils.readStream(in, "utf8");
            }
            in.close();
        } catch (Exception e) {
            page = null;
        }
        return page;
    }

    /**
     * Sets the button's background, text colour, label and click handler from item.status; a null
     * button or item leaves the button unchanged.
     */
    public static void bindDownloadButton(Activity activity, ResultCallback callback, Button btn,
            AppItem item, boolean fromList) {
        if (btn == null || item == null) {
            return;
        }
        Context context = activity.getApplicationContext();
        // A status outside 0 to 4 matches none of these branches, so the button keeps its previous
        // background and text, while its click handler is still cleared below.
        if (item.status == 3) {
            // 未下载
            btn.setBackgroundResource(getDrawableId(context,
                    "sdw_recommend_btn_download_style"));
            btn.setTextColor(ThemeColors.darkTextColor);
            btn.setText(getStringId(context, "rc_download"));
        } else if (item.status == 4) {
            // 已安装
            btn.setBackgroundResource(getDrawableId(context,
                    "sdw_recommend_btn_background_gray_normal"));
            btn.setTextColor(ThemeColors.grayColor);
            btn.setText(getStringId(context, "rc_installed"));
        } else if (item.status == 2) {
            // 可以更新的程序
            btn.setBackgroundResource(getDrawableId(context,
                    "sdw_recommend_btn_update_style"));
            btn.setTextColor(ThemeColors.whiteColor);
            btn.setText(getStringId(context, "rc_update"));
        } else if (item.status == 1 || item.status == 0) {
            // 已下载
            btn.setBackgroundResource(getDrawableId(context,
                    "sdw_recommend_btn_install_style"));
            btn.setTextColor(ThemeColors.whiteColor);
            btn.setText(getStringId(context, "rc_downloaded"));
        }

        // Example: status 2 gets the update style above and the same DownloadClickListener as a
        // fresh download here. Status 4 falls to the last branch, which removes any handler left
        // from an earlier binding.
        if (item.status == 3 || item.status == 2) {
            // 新的下载任务
            btn.setOnClickListener(new DownloadClickListener(item, callback, activity, context,
                    fromList));
        } else if (item.status == 1 || item.status == 0) {
            btn.setOnClickListener(new InstallClickListener(item, activity, callback));
        } else {
            btn.setOnClickListener(null);
        }
    }

    /**
     * Always passes redownload as true, so a size mismatch leads to the re-download prompt.
     */
    public static void installApk(final Activity activity, ResultCallback callback,
            String filePath) {
        installOrRepair(activity, callback, filePath, true);
    }

    /**
     * Installs only when a task is recorded for the path, its app is known, and the task's
     * downloadedSize equals the file's size on disk. Otherwise a known app has its status
     * refreshed and synced, and with redownload set the user is asked whether to download again. A
     * null path does nothing.
     */
    public static void installOrRepair(Activity activity, ResultCallback callback, String filePath,
            boolean redownload) {
        if (filePath != null) {
            long size = FileUtils.getFileSize(filePath);
            DownloadTask currentTask = RecommendContext.getInstance().downloadTasks.findByFilePath(filePath);
            if (currentTask != null) {
                AppItem app = RecommendContext.getInstance().getAppItem(currentTask.appId);
                if (app != null) {
                    // Example: a task recorded at 1048576 bytes against a file now measuring
                    // 524288 bytes fails this test and is treated as damaged.
                    if (currentTask.downloadedSize == size) {
                        HtmlPageLauncher.installApk(activity, filePath);
                        return;
                    }
                    app.refreshStatus(activity);
                    AppRecommendManager.syncAppStatus(app);
                }
            }
            // Also reached when no task or app matches the path; in that case
            // RedownloadDialogListener finds no task on confirm and does nothing.
            if (redownload) {
                RedownloadDialogListener dialogListener = new RedownloadDialogListener(filePath,
                        activity, callback);
                new AlertDialogHelper(activity).showSimpleDialog("提示",
                        "文件已经被损坏，是否要重新下载?",
                        dialogListener);
            }
        }
    }

    /**
     * Writes content to the named file in the shared "file/" folder, replacing any existing file
     * of that name. Returns true only after the write and flush succeed; the folder is created on
     * demand, and false is returned if creation fails.
     */
    public static boolean writeTextFile(String content, String strFileName) {
        boolean ret = false;
        File filePath = new File(RecommendPaths.getBaseDir() + "file/");
        if (!filePath.exists() && !filePath.mkdirs()) {
            return ret;
        }
        BufferedWriter out = null;
        try {
            out = new BufferedWriter(new FileWriter(new File(filePath, strFileName)));
            out.write(content);
            out.flush();
            ret = true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * Compresses the whole array in memory into a new gzip byte array; any failure is rethrown as
     * an Exception that wraps the cause.
     */
    public static byte[] gzipCompress(final byte[] buff) throws Exception {
        ByteArrayOutputStream rstBao = new ByteArrayOutputStream();
        GZIPOutputStream zos;
        try {
            zos = new GZIPOutputStream(rstBao);
            zos.write(buff);
            // finish writes the gzip trailer, so the bytes taken from rstBao afterwards form a
            // complete stream.
            zos.finish();
            zos.close();
            rstBao.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw new Exception("gzip failed", e);
        } catch (Exception e) {
            e.printStackTrace();
            throw new Exception("gzip failed", e);
        }

        return rstBao.toByteArray();
    }

    /**
     * Same name lookup as getLayoutId, for view ids.
     */
    public static int getIdResId(Context context, String idName) {
        return context.getResources().getIdentifier(idName, "id", context.getPackageName());
    }

    /**
     * Reads a file written by writeTextFile back as a single string, with its lines joined without
     * line breaks. Returns null when the folder cannot be created, the file is missing, or reading
     * fails.
     */
    public static String readTextFile(String strFileName) {
        String strFileCache = null;
        File filePath = new File(RecommendPaths.getBaseDir() + "file/");
        if (!filePath.exists() && !filePath.mkdirs()) {
            return strFileCache;
        }
        File cacheFile = new File(filePath, strFileName);
        if (!cacheFile.exists()) {
            return strFileCache;
        }

        BufferedReader in = null;
        try {
            in = new BufferedReader(new FileReader(cacheFile));
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            in.close();
            strFileCache = sb.toString();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return strFileCache;
    }

    /**
     * Same name lookup as getLayoutId, for string resources.
     */
    public static int getStringId(Context context, String stringId) {
        return context.getResources().getIdentifier(stringId, "string", context.getPackageName());
    }

    public static int getDrawableId(Context context, String drawableId) {
        return context.getResources().getIdentifier(drawableId, "drawable",
                context.getPackageName());
    }

}
