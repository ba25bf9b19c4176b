/*
 * Runs the in-app update flow: fetch the server's version info, compare it with the installed
 * version code, and prompt the user. It then downloads the package with resume support, checks its
 * MD5 and hands it to the system installer. CheckForUpdate stores serverInfo, and every later step
 * reads it, so compareVersionInfo and the rest need it set first. Outcomes that end without an
 * install are sent as message codes to handlerUpdate, which tells the listener false. Downloading
 * needs HTPathUtils.init to have run, since it uses the instance's update folder.
 */
package com.zalvador.app;

import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.LogUtils;
import com.cyritra.MD5Util;
import com.cyritra.StringUtil;
import com.cyritra.file.FileUtil;
import com.cyritra.log.CrashHandler;
import com.zalvador.R;
import com.zalvador.http.CommonBack;
import com.zalvador.http.XHttpUtils;
import com.zalvador.http.model.CheckUpdate_Result;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogAction;

import java.io.File;

import org.xutils.common.Callback;
import org.xutils.http.HttpMethod;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class UpdateUtil {

    public final String TAG = getClass().getSimpleName();

    /**
     * This listener is reached only through handlerUpdate, which always passes false; the
     * successful install path never calls it.
     */
    public interface onListenerUpdate {
        void update(boolean isUpdate);
    }

    private onListenerUpdate mUpdate;
    /**
     * True once the server version beats the local one, even if the dialog then fails; stays false
     * when the check errors out first.
     */
    public boolean IsUpdateVersion;
    private FragmentActivity mContext;
    private CheckUpdate_Result serverInfo;

    /**
     * Message codes for handlerUpdate; all of them lead to the same listener call and differ only
     * in the logged name.
     */
    public static final int NO_NEW_VERSION = 0;
    public static final int CANCEL_UPDATE = 1;
    public static final int DOWNLOAD_APK_ERROR = 2;
    public static final int GET_UPDATE_JSON_ERROR = 3;
    public static final int IGNORE_UPDATE = 4;

    public UpdateUtil(FragmentActivity context) {
        mContext = context;
    }

    /**
     * Keeps the listener for handlerUpdate, then reports GET_UPDATE_JSON_ERROR on an error or a
     * null result; otherwise it stores the result and compares versions.
     */
    public void CheckForUpdate(final onListenerUpdate update) {
        mUpdate = update;
        XHttpUtils.getInstance().CheckForUpdate(new CommonBack() {
            @Override
            public void onResult(Error error, Object object) {
                if (error != null || object == null) {
                    handlerUpdate.sendEmptyMessage(GET_UPDATE_JSON_ERROR);
                } else {
                    serverInfo = (CheckUpdate_Result) object;
                    compareVersionInfo(update);
                }
            }
        });
    }

    /**
     * 比较版本
     */
    public void compareVersionInfo(onListenerUpdate update) {

        // Any exception here, such as a non-numeric server version failing parseInt, is recorded
        // and reported as GET_UPDATE_JSON_ERROR.
        try {
            // 获取本地版本
            int localVersion = AppUtils.getAppVersionCode();
            // 获取服务版本
            int serverVersion = Integer.parseInt(serverInfo.getVersion());
            // Example: with local version 12, server "0" ends here as an error. Server "12" falls
            // to the no-new-version branch, and "13" opens the dialog.
            if (localVersion <= 0 || serverVersion <= 0) {
                handlerUpdate.sendEmptyMessage(GET_UPDATE_JSON_ERROR);
                return;
            }
            if (serverVersion > localVersion) {
                // A failure while reading the force flag or showing the dialog is reported as
                // NO_NEW_VERSION, yet IsUpdateVersion is still set true below.
                try {
                    //服务器返回是否强制升级的标记: 1==强制升级，其它不强制
                    boolean isForceUpdate = StringUtil.notEmpty(serverInfo.getForceUpdate()) && serverInfo.getForceUpdate() == 1;
                    showUpdataDialog(isForceUpdate);
                } catch (Exception e) {
                    // 服务器超过本地版本、但解析异常、本地不更新APP
                    handlerUpdate.sendEmptyMessage(NO_NEW_VERSION);
                    CrashHandler.getInstance().RecordException(e);
                }
                IsUpdateVersion = true;
            } else {
                IsUpdateVersion = false;
                // 没有新版本
                LogUtils.d(TAG, "没有新版本");
                handlerUpdate.sendEmptyMessage(NO_NEW_VERSION);
            }
        } catch (Exception e) {
            CrashHandler.getInstance().RecordException(e);
            handlerUpdate.sendEmptyMessage(GET_UPDATE_JSON_ERROR);
        }
    }

    /**
     * 获取更新状态
     */
    public boolean getIsUpdateVersion() {
        return IsUpdateVersion;
    }

    /**
     * 对话框通知用户更新程序
     */
    protected void showUpdataDialog(boolean isForceUpdate) {
        // Touches outside don't close the dialog, and a forced update adds only the download
        // action.
        QMUIDialog.MessageDialogBuilder builder = new QMUIDialog.MessageDialogBuilder(mContext);
        builder.setMessage(serverInfo.getInfo());
        builder.setCanceledOnTouchOutside(false);
        builder.addAction(R.string.download_update, new QMUIDialogAction.ActionListener() {
            @Override
            public void onClick(QMUIDialog dialog, int index) {
                dialog.dismiss();
                LogUtils.d(TAG, "下载apk,更新");
                downLoadApk(serverInfo.getDownloadUrl());
            }
        });
        if (!isForceUpdate) {
            // Both optional actions send CANCEL_UPDATE, so the listener can't tell ignoring this
            // version apart from checking next time.
            builder.addAction(R.string.ignore_this_version, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    LogUtils.d(TAG, "忽略此版本");
                    dialog.dismiss();
                    handlerUpdate.sendEmptyMessage(CANCEL_UPDATE);
                }
            });
            builder.addAction(R.string.check_next_time, new QMUIDialogAction.ActionListener() {
                @Override
                public void onClick(QMUIDialog dialog, int index) {
                    LogUtils.d(TAG, "下次检查");
                    dialog.dismiss();
                    handlerUpdate.sendEmptyMessage(CANCEL_UPDATE);
                }
            });
        }
        QMUIDialog dialog = builder.create(R.style.QMUI_Dialog);
        dialog.show();
    }

    /**
     * 下载apk
     */
    protected void downLoadApk(String url) {
        // The file name comes from the last part of the URL, so the same URL always maps to the
        // same file in root/Update.
        String fileName = FileUtils.getFileName(url);
        final File fileSave = new File(HTPathUtils.getInstance().getLocalUpdatePath().getAbsolutePath(), fileName);
        RequestParams params = new RequestParams(url);
        // With resume on and rename off, an existing partial file of that name is continued rather
        // than replaced. That is why the MD5 re-download deletes the file first.
        params.setAutoResume(true);
        params.setAutoRename(false);
        params.setSaveFilePath(fileSave.getAbsolutePath());
        params.setCancelFast(false);
        x.http().request(HttpMethod.GET, params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {
                // 开启dialog 开始下载apk
                DialogUtil.getInstance().ShowProgressDialog(603);
                // The bar is reset to 0 before the first progress callback arrives.
                DialogUtil.getInstance().UpdateProgressDialog(0);
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // Multiplying the long values before dividing keeps small fractions: 2,500,000 of
                // 10,000,000 bytes gives 250,000,000 / 10,000,000 = 25.
                DialogUtil.getInstance().UpdateProgressDialog((int) ((current * 100) / total));
            }

            @Override
            public void onSuccess(File result) {
                // 关闭dialog、进入到安装界面
                DialogUtil.getInstance().DismissProgressDialog();
                // Installs from the path chosen above rather than from the callback's result file.
                installApk(fileSave);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                DialogUtil.getInstance().DismissProgressDialog();
                handlerUpdate.sendEmptyMessage(DOWNLOAD_APK_ERROR);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                // Cancellation only closes the progress dialog; the listener is not told.
                DialogUtil.getInstance().DismissProgressDialog();
            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * 安装apk
     */
    protected void installApk(final File apkfile) {
        // A missing file and an empty server MD5 both end as DOWNLOAD_APK_ERROR, so no install
        // runs without a hash to compare.
        if (apkfile.exists() && StringUtil.notEmpty(serverInfo.getDownloadMd5())) {
            //检测MD5
            String local_md5 = MD5Util.getFileMD5(apkfile).toUpperCase();
            String server_md5 = serverInfo.getDownloadMd5();
            LogUtils.d(TAG, "localMd5:" + local_md5 + ",serverMd5:" + server_md5);
            if (!local_md5.equals(server_md5)) {
                // On a mismatch the user chooses between re-downloading from scratch and
                // installing the unverified file anyway.
                QMUIDialog dialog = new QMUIDialog.MessageDialogBuilder(mContext)
                        .setTitle(R.string.apk_md5_error)
                        .setMessage(R.string.md5_reason)
                        .setCanceledOnTouchOutside(false)
                        .addAction(R.string.re_download, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                LogUtils.d(TAG, "md5不一致，重新下载");
                                dialog.dismiss();
                                // 先删除当前文件，否则断点续传只会下载未下载的部分
                                FileUtil.deleteFile(apkfile);
                                downLoadApk(serverInfo.getDownloadUrl());
                            }
                        })
                        .addAction(R.string.ignore_md5, new QMUIDialogAction.ActionListener() {
                            @Override
                            public void onClick(QMUIDialog dialog, int index) {
                                LogUtils.d(TAG, "忽略md5,继续安装");
                                dialog.dismiss();
                                CallInstallApk(apkfile);
                            }
                        })
                        .create(R.style.QMUI_Dialog);
                dialog.show();
            } else {
                CallInstallApk(apkfile);
            }
        } else {
            LogUtils.d(TAG, "文件不存在");
            handlerUpdate.sendEmptyMessage(DOWNLOAD_APK_ERROR);
        }
    }

    private void CallInstallApk(File apkfile) {
        AppUtils.installApp(apkfile);
    }

    /**
     * Created with no looper argument, so messages run on the looper of the thread that
     * constructed this UpdateUtil. Each code calls the listener with false when one is set.
     */
    private Handler handlerUpdate = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CANCEL_UPDATE:
                    if (mUpdate != null) mUpdate.update(false);
                    LogUtils.d(TAG, "CANCEL_UPDATE");
                    break;
                case NO_NEW_VERSION:
                    if (mUpdate != null) mUpdate.update(false);
                    LogUtils.d(TAG, "NO_NEW_VERSION");
                    break;
                case DOWNLOAD_APK_ERROR:
                    if (mUpdate != null) mUpdate.update(false);
                    LogUtils.d(TAG, "DOWNLOAD_APK_ERROR");
                    break;
                case GET_UPDATE_JSON_ERROR:
                    if (mUpdate != null) mUpdate.update(false);
                    LogUtils.d(TAG, "GET_UPDATE_JSON_ERROR");
                    break;
                case IGNORE_UPDATE:
                    if (mUpdate != null) mUpdate.update(false);
                    LogUtils.d(TAG, "IGNORE_UPDATE");
                    break;
            }
            super.handleMessage(msg);
        }
    };

}
