/*
 * Helpers for empty checks, mainland mobile number format and human-readable byte sizes.
 */
package com.example.utils;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * A 1, then a digit from 3 to 9, then nine more digits: eleven digits in all, matched against
     * the whole string.
     */
    private static final Pattern CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * 手机号：1开头的11位数字
     */
    public static boolean checkCellPhone(String phone) {
        return phone != null && CELL_PHONE.matcher(phone).matches();
    }

    /**
     * 字节数转为B、KB、MB、GB
     */
    public static String getDataSize(long size) {
        // Each step divides by 1024 and keeps two decimals; e.g. 1536 gives 1.50KB and 1023 stays
        // 1023B.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", size / 1024f);
        } else if (size < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", size / 1024f / 1024f);
        }
        return String.format(Locale.getDefault(), "%.2fGB", size / 1024f / 1024f / 1024f);
    }
}
