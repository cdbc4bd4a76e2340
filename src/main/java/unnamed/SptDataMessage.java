/*
 * A plain message holding global id, content, description and app id strings, with a fixed type
 * code and a toString that prints all four.
 */
package unnamed;

public class SptDataMessage extends Message2 {
    /**
     * The fields are public, so they can be read or set without the accessors; only the global id
     * has a getter.
     */
    public String mGlobalID;

    public String mContent;

    public String mDescription;

    public String mAppID;

    @Override
    public int getType() {
        // A constant type code, the same for every instance and independent of the fields.
        return 4103;
    }

    public String getGlobalId() {
        return mGlobalID;
    }

    public void setGlobalId(final String globalid) {
        mGlobalID = globalid;
    }

    public void setContent(final String content) {
        mContent = content;
    }

    public void setDescription(final String description) {
        mDescription = description;
    }

    public void setAppId(final String appid) {
        mAppID = appid;
    }

    @Override
    public String toString() {
        return "SptDataMessage{" +
                "mGlobalID='" + mGlobalID + '\'' +
                ", mContent='" + mContent + '\'' +
                ", mDescription='" + mDescription + '\'' +
                ", mAppID='" + mAppID + '\'' +
                '}';
    }
}
