package unnamed;

/**
 * Told when an item of the text-selection menu of an article body is chosen.
 */
public interface DetailActionListener {
    /**
     * @param titleName the menu item ("复制", "全选复制", "分享", "搜索", "错别字")
     * @param selected  the selected text
     */
    void onWebViewSelectedClick(String titleName, String selected, boolean isLongClick);
}
