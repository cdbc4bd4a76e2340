package unnamed;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Turns payload data into JSON and measures it.
 */
public final class PayloadUtil {

    /**
     * The JSON object of the map; values that are maps or lists become JSON objects and arrays.
     */
    public static JSONObject toJson(Map<String, Object> map) {
        return new JSONObject(map);
    }

    /**
     * The length of the text in UTF-8 bytes; 0 for null.
     */
    public static long byteSizeOf(String text) {
        return text == null ? 0 : text.getBytes(StandardCharsets.UTF_8).length;
    }
}
