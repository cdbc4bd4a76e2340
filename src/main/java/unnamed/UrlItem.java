package unnamed;

/**
 * One row of the debug page's host list: a label and the address (or text) shown beside it.
 */
public class UrlItem {

    public final String name;
    public final String url;

    public UrlItem(String name, String url) {
        this.name = name;
        this.url = url;
    }
}
