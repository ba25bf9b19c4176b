/*
 * Holds update metadata as five fields: a version, a force flag, info text, a download URL and a
 * checksum string, all stored as given.
 */
package com.zalvador.http.model;

/**
 * 版本信息：version 为 versionCode，forceUpdate 1 为强制升级
 */
public class CheckUpdate_Result {

    /**
     * A string, so comparing versions requires parsing first.
     */
    private String version;
    /**
     * Integer rather than int, so it can be null; unboxing it in a comparison such as forceUpdate
     * == 1 then throws NullPointerException.
     */
    private Integer forceUpdate;
    private String info;
    private String downloadUrl;
    private String downloadMd5;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public Integer getForceUpdate() {
        return forceUpdate;
    }

    public void setForceUpdate(Integer forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getDownloadMd5() {
        return downloadMd5;
    }

    public void setDownloadMd5(String downloadMd5) {
        this.downloadMd5 = downloadMd5;
    }
}
