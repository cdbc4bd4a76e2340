package unnamed;

/**
 * The line style ("top_has_bold", "bottom_has_bold", "both_has_bold", "top_bold_bottom_thin", ...)
 * that an item draws when the server sent it none. No adapter type asks for lines of its own, so
 * such items draw none.
 */
public final class LineViewTypeMapper {
    public static final String NONE = "";

    public static String fromAdapterType(int adapterType) {
        return NONE;
    }
}
