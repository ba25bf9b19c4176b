/*
 * Converts between numbers and little-endian byte arrays, and between strings and fixed-width
 * UTF-16LE text.
 */
package com.cyritra.stream;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * 小端字节序与数值、UTF-16LE 字节与字符串之间的转换（StreamHelper 用）
 */
public class FormatTransfer {

    private static ByteBuffer little(byte[] b) {
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }

    public static short lBytesToShort(byte[] b) {
        // Reads from index 0. For example, {0x34, 0x12} gives 0x1234, which is 4660. Extra bytes
        // are ignored, and fewer than two throw BufferUnderflowException.
        return little(b).getShort();
    }

    public static int lBytesToInt(byte[] b) {
        return little(b).getInt();
    }

    /**
     * 8 个字节按小端读成 long，再截成 int（StreamHelper.ReadLong 返回 int）
     */
    public static int lBytesToLong(byte[] b) {
        return (int) little(b).getLong();
    }

    public static byte[] toLH(short n) {
        return ByteBuffer.allocate(2).order(ByteOrder.LITTLE_ENDIAN).putShort(n).array();
    }

    public static byte[] toLH(int n) {
        // toLH(1) gives {1, 0, 0, 0}, the inverse of lBytesToInt.
        return ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(n).array();
    }

    /**
     * 每个字符两个字节（UTF-16LE）
     */
    public static String bytesToString(byte[] b) {
        return new String(b, StandardCharsets.UTF_16LE);
    }

    public static byte[] stringToBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_16LE);
    }

    /**
     * 截断或用 0 字符补齐到 length 个字符
     */
    public static String toSizeString(String s, int length) {
        // A negative length throws from substring. toSizeString("abc", 5) gives "abc\0\0", which
        // stringToBytes turns into 10 bytes.
        StringBuilder sb = new StringBuilder(s.length() > length ? s.substring(0, length) : s);
        while (sb.length() < length) {
            sb.append('\0');
        }
        return sb.toString();
    }
}
