/*
 * List items report the template type that renders them.
 */
package unnamed;

public interface ItemTyped {
    /**
     * 每个Item模板的类型
     */
    int getItemType();
}
