package unnamed;

/**
 * Names the pages that open the share sheet of an article.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    /** A page with an article to share. */
    public interface IShareActivity {
    }
}
