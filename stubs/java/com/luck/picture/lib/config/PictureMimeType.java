/*
 * Stand-in for PictureSelector 2.x (not served): its media types.
 */
package com.luck.picture.lib.config;

public class PictureMimeType {
    public static final String PNG = ".png";

    public static int ofImage() {
        return 1;
    }
}
