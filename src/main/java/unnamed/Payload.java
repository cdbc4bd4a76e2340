/*
 * Holds event fields in a map. The constructor stores the schema under "sa" and, when given, a
 * timestamp under "dt". The schema must be non-null and non-empty, or Checks rejects it. toString
 * gives the JSON built by PayloadUtil, and getByteSize measures that string. addString accepts
 * values but only logs and stores nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public class Payload implements DataPayload {

    public final String tag = Payload.class.getSimpleName();

    public final HashMap<String, Object> data;

    public Payload(String schema, Object dt) {
        this.data = new HashMap<>();
        setSchema(schema);
        addTimestamp(dt);
    }

    @Override
    public Map<String, Object> getData() {
        return this.data;
    }

    public Payload addTimestamp(Object dt) {
        if (dt == null) {
            return this;
        }
        this.data.put("dt", dt);
        return this;
    }

    @Override
    @Deprecated
    public void addString(String key, String value) {
        LogUtil.log(this.tag, "Payload: add(String, String) method called - Doing nothing.");
    }

    @Override
    public long getByteSize() {
        return PayloadUtil.byteSizeOf(this.toString());
    }

    public Payload setSchema(String schema) {
        Checks.checkNotNull(schema, "schema cannot be null");
        Checks.checkArgument(!schema.isEmpty(), "schema cannot be empty.");

        this.data.put("sa", schema);
        return this;
    }

    @Override
    public String toString() {
        return PayloadUtil.toJson(data).toString();
    }
}
