package unnamed;

/**
 * A feed card recommending sources to follow, as its grid of sources sees it: the follow button
 * works only while a source is picked.
 */
public interface RecommendCardView {

    void setFollowButtonEnabled(boolean enabled);
}
