/*
 * Resolves, and creates on first use, the app's directory tree on external storage. initStatic
 * sets the static root name from the package, so for package p the root is <external
 * storage>/Android/data/p. getAppDir and getAdDir keep static Files under that root. init builds
 * the single instance for one user id. That instance's getters cache per-user folders under
 * root/<userid>, except the update folder, which sits directly under root. initStatic must run
 * before the first getAppDir call, and init before getInstance, which otherwise returns null.
 */
package com.zalvador.app;

import android.content.Context;
import android.os.Environment;

import com.blankj.utilcode.util.SDCardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.zalvador.R;

import java.io.File;

public class HTPathUtils {

    /**
     * Set only by init; each init call replaces it, dropping any folders cached by the previous
     * instance.
     */
    private static HTPathUtils instance;
    /**
     * Empty until initStatic runs; while it is empty, getAppDir would resolve to the external
     * storage root itself.
     */
    private static String appSavePath = "";
    private static String adSavePath = "Ad";
    /**
     * Static caches shared by every instance; once appDir holds a File, later initStatic calls no
     * longer change the path it returns.
     */
    private static File appDir;
    private static File adDir;
    private Context appContext;
    /**
     * Name of the per-user folder under the app root; InitCenter passes "0" through init.
     */
    private String userid = "0";

    /**
     * Lazily filled caches, null until the matching getter first runs; each stays fixed for the
     * life of this instance.
     */
    private File userBaseDir = null;
    private File avatarPath = null;
    private File imagePath = null;
    private File voicePath = null;
    private File videoPath = null;
    private File filePath = null;
    private File databasePath = null;
    private File crashPath = null;
    private File updatePath = null;
    private File thumbPath = null;
    private File tempPath = null;
    private File emotionPath = null;

    /**
     * Folder names appended under the per-user base, or under the app root for the update folder.
     */
    private String localAvatarSavePath = "Avatar";
    private String localPicSavePath = "Pics";
    private String localVoiceSavePath = "AAC";
    private String localVideoSavePath = "Video";
    private String localOfflineFiles = "OffLineFiles";
    private String localDataBasePath = "DataBase";
    private String localCrashSavePath = "Crash";
    private String localUpdateApkSavePath = "Update";
    private String localThumbPicSavePath = "Thumb";
    private String localTempSavePath = "Temp";
    private String localEmotionSavePath = "Emotion";

    /**
     * Only stores the context and user id; when external storage is unavailable it shows a toast,
     * and either way no directories are created here.
     */
    public HTPathUtils(Context appContext, String userId) {
        this.appContext = appContext;
        this.userid = userId;
        if (!SDCardUtils.isSDCardEnableByEnvironment()) {
            ToastUtils.showShort(R.string.no_sdcard);
            return;
        }
    }

    /**
     * Returns null until init has been called.
     */
    public static synchronized HTPathUtils getInstance() {
        return instance;
    }

    public static synchronized void init(Context context, String uid) {
        instance = new HTPathUtils(context, uid);
    }

    public static synchronized void initStatic(Context context) {
        appSavePath = "Android/data/" + context.getPackageName();
    }

    /**
     * @return app存储在设备中的路径
     */
    public static File getAppDir() {
        if (appDir == null) {
            // mkdirs builds every missing parent, so the whole Android/data/<package> chain
            // appears on the first call.
            File dir = new File(Environment.getExternalStorageDirectory(), appSavePath);
            if (dir.exists()) {
                return dir;
            }
            dir.mkdirs();
            appDir = dir;
        }
        return appDir;
    }

    /**
     * @return ad存储在设备中的路径
     */
    public static File getAdDir() {
        if (adDir == null) {
            // The Ad folder sits directly under the app root, beside the user folders, so all
            // users share it.
            File dir = new File(getAppDir(), adSavePath);
            if (dir.exists()) {
                return dir;
            }
            dir.mkdirs();
            adDir = dir;
        }
        return adDir;
    }

    /**
     * @return base路径:root/userid
     */
    public File getLocalUserBasePath() {
        // The result is cached for this instance, so every per-user getter below resolves relative
        // to the user id given at construction.
        if (userBaseDir == null) {
            // Example: user id "0" gives root/0.
            File dir = new File(getAppDir(), userid);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            userBaseDir = dir;
        }
        return userBaseDir;
    }

    /**
     * @return 头像存储路径：root/userid/Avatar
     */
    public File getLocalAvatarPath() {
        // Each per-user getter follows the same pattern: build base/<name>, create it if absent,
        // then cache it. The first such call therefore also creates the base folder through
        // getLocalUserBasePath.
        if (avatarPath == null) {
            File dir = new File(getLocalUserBasePath(), localAvatarSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            avatarPath = dir;
        }
        return avatarPath;
    }

    /**
     * @return 图片下载路径：root/userid/Pics
     */
    public File getLocalImagePath() {
        if (imagePath == null) {
            File dir = new File(getLocalUserBasePath(), localPicSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            imagePath = dir;
        }
        return imagePath;
    }

    /**
     * @return 音频下载的路径：root/userid/AAC
     */
    public File getLocalVoicePath() {
        if (voicePath == null) {
            File dir = new File(getLocalUserBasePath(), localVoiceSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            voicePath = dir;
        }
        return voicePath;
    }

    /**
     * @return 视频下载的路径：root/userid/Video
     */
    public File getLocalVideoPath() {
        if (videoPath == null) {
            File dir = new File(getLocalUserBasePath(), localVideoSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            videoPath = dir;
        }
        return videoPath;
    }

    /**
     * @return 离线文件下载的路径：root/userid/OffLineFiles
     */
    public File getLocalFilePath() {
        if (filePath == null) {
            File dir = new File(getLocalUserBasePath(), localOfflineFiles);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            filePath = dir;
        }
        return filePath;
    }

    /**
     * @return 数据库的路径：root/userid/DataBase
     */
    public File getLocalDatabasePath() {
        if (databasePath == null) {
            File dir = new File(getLocalUserBasePath(), localDataBasePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            databasePath = dir;
        }
        return databasePath;
    }

    /**
     * @return 崩溃日志的路径：root/userid/Crash
     */
    public File getLocalCrashPath() {
        if (crashPath == null) {
            File dir = new File(getLocalUserBasePath(), localCrashSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            crashPath = dir;
        }
        return crashPath;
    }

    /**
     * @return update apk下载的路径：root/Update
     */
    public File getLocalUpdatePath() {
        // Built on getAppDir instead of the user base, so downloaded update packages land in
        // root/Update whatever the user id.
        if (updatePath == null) {
            File dir = new File(getAppDir(), localUpdateApkSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            updatePath = dir;
        }
        return updatePath;
    }


    /**
     * @return 缩略图的路径：root/userid/Thumb
     */
    public File getLocalThumbPath() {
        if (thumbPath == null) {
            File dir = new File(getLocalUserBasePath(), localThumbPicSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            thumbPath = dir;
        }
        return thumbPath;
    }

    /**
     * @return 缓存文件存储的路径：root/userid/Temp
     */
    public File getLocalTempPath() {
        if (tempPath == null) {
            File dir = new File(getLocalUserBasePath(), localTempSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            tempPath = dir;
        }
        return tempPath;
    }


    /**
     * @return 表情存储的路径：root/userid/Emotion
     */
    public File getLocalEmotionPath() {
        if (emotionPath == null) {
            File dir = new File(getLocalUserBasePath(), localEmotionSavePath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            emotionPath = dir;
        }
        return emotionPath;
    }



}
