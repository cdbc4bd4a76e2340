package com.tortemex.news2.bean;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Pattern;

/**
 * 字符串校验与处理：手机号、邮箱、搜索词、截取与 URL 编码。
 */
public class StringUtil {
    private static final Pattern CHINESE_CELL_PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern EMAIL = Pattern.compile("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)*\\.[A-Za-z]{2,}$");
    private static final Pattern BLANK = Pattern.compile("[\\s\\u3000]+");

    /**
     * An 11-digit mainland mobile number: 1, then 3 to 9, then nine digits.
     */
    public static boolean isValuedChineseCellPhoneNumber(String phone) {
        return phone != null && CHINESE_CELL_PHONE.matcher(phone.trim()).matches();
    }

    public static boolean isValuedEmailStr(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * A search word needs at least one letter or digit (Chinese characters count as letters);
     * blanks and punctuation alone are not searched.
     */
    public static boolean isValuedSearchWord(String word) {
        if (TextUtils.isEmpty(word)) {
            return false;
        }
        for (int i = 0; i < word.length(); i++) {
            if (Character.isLetterOrDigit(word.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes every blank, full-width spaces included. Null gives "".
     */
    public static String clearBlankCharacterFrom(String text) {
        if (text == null) {
            return "";
        }
        return BLANK.matcher(text).replaceAll("");
    }

    /**
     * Substring that never throws: the bounds are clamped to the text, and null gives "".
     */
    public static String subString(String text, int start, int end) {
        if (text == null) {
            return "";
        }
        int from = Math.max(0, Math.min(start, text.length()));
        int to = Math.max(from, Math.min(end, text.length()));
        return text.substring(from, to);
    }

    /**
     * URL-encodes a GET parameter as UTF-8. Null gives "".
     */
    public static String encodeGetParamsByUTF_8(String param) {
        if (param == null) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return param;
        }
    }
}
