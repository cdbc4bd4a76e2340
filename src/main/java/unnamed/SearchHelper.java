package unnamed;

/**
 * The article page's name for SearchNavigator: startSearch opens the news search on a keyword and
 * goes straight to its results.
 */
public class SearchHelper extends SearchNavigator {
}
