package unnamed;

/**
 * Picks the named items of an animation that take part at a frame, and makes the animated item of
 * one (GeometryUtils.addMatchingItem): accepts decides, forName gives the maker for a name, and
 * createItem makes the item.
 */
public interface ItemFilter2 {

    boolean accepts(String name, int frame);

    ItemFilter2 forName(String name);

    ItemFilter2 createItem(NamedItem item);
}
