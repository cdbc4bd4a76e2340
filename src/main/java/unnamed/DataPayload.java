package unnamed;

import java.util.Map;

/**
 * A record of key-value data sent as JSON.
 */
public interface DataPayload {
    Map<String, Object> getData();

    void addString(String key, String value);

    /**
     * The size of the record's JSON text in bytes.
     */
    long getByteSize();
}
