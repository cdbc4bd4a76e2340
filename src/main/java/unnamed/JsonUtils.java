/*
 * Turns JSON text into an object with fastjson, by class or by TypeReference; both overloads
 * return null for null or empty text, and log a warning and return null when parsing throws a
 * runtime exception.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;

/**
 * JSON text to beans with fastjson. Empty or unreadable text gives null.
 */
public class JsonUtils {

    public static <T> T fromJson(String json, Class<T> cls) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, cls);
        } catch (RuntimeException e) {
            Logger.warn("JsonUtils", "parse failed: " + e);
            return null;
        }
    }

    /**
     * The TypeReference form keeps generic type arguments that a Class cannot carry.
     */
    public static <T> T fromJson(String json, TypeReference<T> type) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return JSON.parseObject(json, type);
        } catch (RuntimeException e) {
            Logger.warn("JsonUtils", "parse failed: " + e);
            return null;
        }
    }
}
