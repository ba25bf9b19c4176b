/*
 * Keeps at most one loading dialog and one horizontal download progress dialog, each built on
 * whichever activity is on top when it is shown. Each show call dismisses its own previous dialog
 * first. The matching hide or dismiss call must always be made, because the user cannot cancel
 * either dialog.
 */
package com.zalvador.app;

import android.app.Activity;
import android.app.ProgressDialog;

import com.blankj.utilcode.util.ActivityUtils;

/**
 * 全局的加载框和下载进度框，显示在最上层的页面上
 */
public class DialogUtil {

    private static DialogUtil instance;
    private ProgressDialog loadingDialog;
    private ProgressDialog progressDialog;

    public static synchronized DialogUtil getInstance() {
        if (instance == null) {
            instance = new DialogUtil();
        }
        return instance;
    }

    public void ShowLoadingDialog() {
        HideLoadingDialog();
        // When no activity is on top, nothing is shown and the field stays null, so a later hide
        // does nothing.
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        loadingDialog = new ProgressDialog(activity);
        loadingDialog.setMessage("加载中...");
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void HideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    /**
     * @param type 调用方给出的进度框种类（下载更新包时为 603）
     */
    public void ShowProgressDialog(int type) {
        DismissProgressDialog();
        Activity activity = ActivityUtils.getTopActivity();
        if (activity == null) {
            return;
        }
        progressDialog = new ProgressDialog(activity);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMessage("正在下载...");
        // Progress runs from 0 to 100, so UpdateProgressDialog expects a percentage. Updates made
        // while no dialog exists are ignored.
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public void UpdateProgressDialog(int percent) {
        if (progressDialog != null) {
            progressDialog.setProgress(percent);
        }
    }

    public void DismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = null;
    }
}
