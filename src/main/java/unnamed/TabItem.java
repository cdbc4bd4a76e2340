package unnamed;

/**
 * One tab of a tab strip: its title, or an image instead of it, a badge, and the id of what it
 * opens. Built with {@link #builder()}.
 */
public class TabItem {
    public String id;
    public String title;
    public String imageUrl;
    public int imageResId;
    public int pointResId;
    public int titleMaxLength;
    public boolean imageTitle;
    public boolean selected;
    public int type;

    public static Builder builder() {
        return new Builder();
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleText() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageResId() {
        return imageResId;
    }

    /**
     * The badge drawn on the tab; 0 or less for none.
     */
    public int getPointResId() {
        return pointResId;
    }

    /**
     * Longer titles are cut; 0 or less for no limit.
     */
    public int getTitleMaxLength() {
        return titleMaxLength;
    }

    /**
     * Whether the tab shows its image instead of its title.
     */
    public boolean isImageTitle() {
        return imageTitle;
    }

    public static class TabItemBuilder {
        public final TabItem item = new TabItem();

        public TabItemBuilder setId(String id) {
            item.id = id;
            return this;
        }

        public TabItemBuilder setTitle(String title) {
            item.title = title;
            return this;
        }

        public TabItemBuilder setTitleText(String title) {
            return setTitle(title);
        }

        public TabItemBuilder setName(String name) {
            return setTitle(name);
        }

        public TabItemBuilder title(String title) {
            return setTitle(title);
        }

        public TabItemBuilder setImage(String imageUrl) {
            item.imageUrl = imageUrl;
            return this;
        }

        public TabItemBuilder setIconRes(int imageResId) {
            item.imageResId = imageResId;
            return this;
        }

        public TabItemBuilder setShowIcon(boolean imageTitle) {
            item.imageTitle = imageTitle;
            return this;
        }

        public TabItemBuilder setBadgeRes(int pointResId) {
            item.pointResId = pointResId;
            return this;
        }

        public TabItemBuilder setSelected(boolean selected) {
            item.selected = selected;
            return this;
        }

        public TabItemBuilder setType(int type) {
            item.type = type;
            return this;
        }

        public TabItem build() {
            return item;
        }

        public TabItem create() {
            return item;
        }
    }

    public static class Builder extends TabItemBuilder {
    }
}
