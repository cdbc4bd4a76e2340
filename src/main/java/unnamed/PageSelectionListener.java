package unnamed;

/**
 * 页面选择监听器
 */
public interface PageSelectionListener {


    /**
     * 选中事件
     */
    void onPageSelected(int index);

    /**
     * 反选中事件
     */
    void onPageUnselected(int index);
}
