/*
 * Uploads one local file with its token as a multipart form, then reports either the key from the
 * reply or a failure. getInstance hands out one shared manager that keeps no state. The upload
 * address is read once, when the class loads. The reply is awaited inside upload, so callers must
 * run it off the main thread.
 */
package com.zalvador.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cyritra.log.CrashHandler;

import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;

/**
 * 七牛表单上传：token 与文件一起 POST 给上传地址，返回的 key 就是文件在空间里的名字。
 * 上传地址取系统属性 qiniu，默认七牛的上传域名。在调用方的线程里同步上传。
 */
public class QiniuUploadManager {

    public static final String UPLOAD_URL = System.getProperty("qiniu", "http://upload.qiniup.com");

    public interface OnUploadCallback {

        void uploadSuccess(String key);

        void uploadFail();
    }

    private static QiniuUploadManager instance;

    public static synchronized QiniuUploadManager getInstance() {
        if (instance == null) {
            instance = new QiniuUploadManager();
        }
        return instance;
    }

    public void upload(String filePath, String upToken, OnUploadCallback callback) {
        RequestParams params = new RequestParams(UPLOAD_URL);
        params.setMultipart(true);
        params.addBodyParameter("token", upToken);
        params.addBodyParameter("file", new File(filePath));
        try {
            JSONObject result = JSON.parseObject(x.http().postSync(params, String.class));
            // Success needs a parsed object with a non-null key. A reply without one, an empty
            // body, or any throwable ends in uploadFail.
            if (result != null && result.getString("key") != null) {
                callback.uploadSuccess(result.getString("key"));
                return;
            }
        } catch (Throwable e) {
            CrashHandler.getInstance().RecordException(e);
        }
        callback.uploadFail();
    }
}
