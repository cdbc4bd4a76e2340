/*
 * Declares a node exposing a static flag, an entry table and child nodes.
 */
package unnamed;

import java.util.List;

public interface ContainerNode<K, A> {
    boolean isStatic();

    EntryTable<K, A> getTable();

    List<ChildNode<K>> getChildren();
}
