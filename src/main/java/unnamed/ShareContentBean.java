/*
 * Serializable holder of a share's title and text, filled by writing its public fields, since it
 * has no setters.
 */
package unnamed;

import java.io.Serializable;

/**
 * The title and text of a share.
 */
public class ShareContentBean implements Serializable {
    public static final long serialVersionUID = 1577087187170388460L;
    public String title;
    public String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
