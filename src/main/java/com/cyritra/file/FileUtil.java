/*
 * Deletes a file or a whole directory tree, depth first.
 */
package com.cyritra.file;

import java.io.File;

public class FileUtil {

    /**
     * 删除文件或整个目录
     */
    public static boolean deleteFile(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // Children are deleted first because a directory must be empty before delete() can remove
        // it. listFiles gives null for a plain file.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }
}
