/*
 * Static helpers convert bytes to uppercase hex text and back, read a big-endian unsigned byte
 * array as a long, and format the current local time. HexString2Bytes relies on uniteBytes to pack
 * each pair of hex characters into one byte, and the private constructor throws so the class is
 * used only through its static methods.
 */
package com.norvelin.legacy.pcc.LFDevices.pac5000.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class FormatUtils {

    /**
     * 工具类不允许有构造器
     */
    private FormatUtils() {
        throw new AssertionError("Utility classes shouldn't be instantiated");
    }

    /**
     * byte[] to String
     *
     * @param b      byte[]
     * @param length 长度
     * @return String
     */
    public static String Bytes2HexString(byte[] b, int length) {
        String ret = "";
        // Only the first length bytes are read, so a length above b.length throws; each byte is
        // masked to 0..255 and padded, e.g. 0x0A gives "a", then "0A".
        for (int i = 0; i < length; i++) {
            int data = b[i] & 0xFF;
            String hex = Integer.toHexString(data);
            if (hex.length() == 1)
                hex = '0' + hex;
            ret += hex.toUpperCase();
        }
        return ret;
    }

    private static byte uniteBytes(byte src0, byte src1) {
        // Each ASCII hex character is decoded on its own, and a non-hex character makes
        // Byte.decode throw NumberFormatException. For "3C", 3 shifted left 4 is 0x30, and XOR
        // with 0x0C gives 0x3C; the XOR acts as OR because the nibbles do not overlap.
        byte b0 = Byte.decode("0x" + new String(new byte[]{src0}))
                .byteValue();
        b0 = (byte) (b0 << 4);
        byte b1 = Byte.decode("0x" + new String(new byte[]{src1}))
                .byteValue();
        byte ret = (byte) (b0 ^ b1);
        return ret;
    }

    /**
     * hex String to byte
     *
     * @param src hex String
     * @return byte
     */
    public static byte[] HexString2Bytes(String src) {
        // The pair count is rounded down, so an odd-length string drops its last character.
        int line = src.length() / 2;
        byte[] ret = new byte[line];
        byte[] tmp = src.getBytes();

        int i;
        int j;
        for (i = 0; i < line; ++i) {
            j = i * 2;
            ret[i] = uniteBytes(tmp[j], tmp[j + 1]);
        }
        return ret;
    }

    /**
     * 获取当前时间
     * @return yyyy-MM-dd HH:mm:ss
     */
    public static String getTime(){
        Date date = new Date();
        // Formats in the JVM default time zone, with a new SimpleDateFormat made on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(date);
    }

    /**
     *  字节数组转long
     * @param b byte[]
     * @return long
     */
    public static long BytesToLong(byte[] b) {
        long rs = 0;
        for (int i = 0; i < b.length; i++) {
            // Bytes are read big-endian as unsigned values, e.g. {0x01, 0x02} gives 1*256 + 2 =
            // 258.
            long n = (long) Math.pow(256, b.length - i - 1); // 256的（长度-i-1）次方
            long v = (long) b[i];
            if (v < 0) {
                v = v + 256;
            }
            rs = rs + v * n;
        }
        return rs;
    }
}
