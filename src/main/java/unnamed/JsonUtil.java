package unnamed;

import com.google.gson.Gson;

/**
 * Objects to JSON text.
 */
public class JsonUtil {

    public static final Gson GSON = new Gson();

    /** Null gives null. */
    public static String toJson(Object value) {
        return value == null ? null : GSON.toJson(value);
    }
}
