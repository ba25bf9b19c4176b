/*
 * Stand-in for PictureSelector 2.x (not served): one picked image. The stand-in picker neither
 * crops nor compresses, so only the original path is set.
 */
package com.luck.picture.lib.entity;

import java.io.Serializable;

public class LocalMedia implements Serializable {

    private String path;
    private String cutPath;
    private String compressPath;
    private boolean isCut;
    private boolean compressed;
    private long duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getCutPath() {
        return cutPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public boolean isCut() {
        return isCut;
    }

    public boolean isCompressed() {
        return compressed;
    }

    /**
     * This stub always returns 0, while PictureSelector fills it for videos.
     */
    public long getDuration() {
        return duration;
    }
}
