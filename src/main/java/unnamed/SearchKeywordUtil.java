package unnamed;

/**
 * Search keywords as the suggestions show them.
 */
public class SearchKeywordUtil {

    /** The keyword without its white space, so "a b" shows as "ab". */
    public static String normalize(String keyword) {
        return keyword == null ? "" : keyword.replaceAll("\\s+", "");
    }
}
