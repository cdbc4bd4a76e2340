/*
 * Mutable holder for an article's title, URL and tag list; the fields are public, so the getters
 * and setters are only one way to read and change them.
 */
package unnamed;

import java.util.ArrayList;

public class ArticleInfo {
    public String title;
    public String url;
    public ArrayList<String> tags;

    public String getTitle() {
        return this.title;
    }

    public String getUrl() {
        return this.url;
    }

    public ArrayList<String> getTags() {
        return this.tags;
    }

    public void setTitle(String t) {
        this.title = t;
    }

    public void setUrl(String u) {
        this.url = u;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }
}
