/*
 * Computes MD5 digests of strings and files as lowercase hex. Any failure is logged through
 * CrashHandler and returns an empty string instead of throwing.
 */
package com.cyritra;

import com.cyritra.log.CrashHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class MD5Util {

    /**
     * 字符串的 MD5，32 位小写十六进制
     */
    public static String string2MD5(String s) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Hashes the UTF-8 bytes. A null s throws inside the try and also ends up as an empty
            // string.
            return toHex(md5.digest(s.getBytes("UTF-8")));
        } catch (Exception e) {
            CrashHandler.getInstance().RecordException(e);
            return "";
        }
    }

    /**
     * 文件的 MD5，32 位小写十六进制
     */
    public static String getFileMD5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            // Reads 8 KB blocks and hashes only len bytes each time, so the whole file is never
            // held in memory and a short last read adds no stale bytes.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            return toHex(md5.digest());
        } catch (Exception e) {
            CrashHandler.getInstance().RecordException(e);
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xff turns the signed byte into 0 to 255 before formatting. Byte -1 prints as
            // "ff", and 16 digest bytes give 32 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
