/*
 * Mutable data holder for one recommendation item, with text fields for identity and display, a
 * selection flag, and int fields for level, position, limit and count. Each getter and setter
 * reads or writes its field directly without checks. Because the fields are also public, both
 * routes are equivalent, and unset fields stay null, false or 0.
 */
package unnamed;

public class RecommendItemInfo {
    public String id;
    public String title;
    public String subtitle;
    /**
     * Nothing in this class toggles the flag; it changes only through setSelected or by direct
     * assignment.
     */
    public boolean selected;
    public String type;
    public String imageUrl;
    public String desc;
    public String tag;

    public int level;
    public int position;
    public int limit;
    public int count;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDesc() {
        return desc;
    }

    public String getTag() {
        return tag;
    }

    public int getLevel() {
        return level;
    }

    public String getTitle() {
        return title;
    }

    public int getPosition() {
        return position;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getType() {
        return type;
    }

    public String getId() {
        return id;
    }


    public int getLimit() {
        return limit;
    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(String type) {
        this.type = type;
    }


    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
