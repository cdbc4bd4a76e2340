package unnamed;

/**
 * A module of an article page, kept by its row (DocDetailActivity.moduleMap).
 */
public class DetailModule {
}
