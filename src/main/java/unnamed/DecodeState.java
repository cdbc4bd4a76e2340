/*
 * A mutable holder for one decode job: raw and decoded bytes, MIME type, size and flags, all kept
 * in public fields.
 */
package unnamed;

import java.util.List;

public class DecodeState {
    public static class Info {
        public String name = null;
    }

    public DecodeState(
            final boolean enable
    ) {
        this.enabled = enable;
    }

    public List items = null;

    /**
     * Starts as an empty string rather than null, while items starts as null.
     */
    public String mimeType = new String();

    public boolean enabled = false;

    public byte[] rawData;

    public byte[] decodedData;

    public double width;

    public double height;

    public boolean finished;
}
