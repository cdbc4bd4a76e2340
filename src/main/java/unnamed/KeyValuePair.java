/*
 * Mutable string pair whose getters return an empty string in place of a null key or value.
 */
package unnamed;

public class KeyValuePair {
    public String key;
    public String value;

    public KeyValuePair(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public String getKey() {
        return key == null ? "" : key;
    }
}
