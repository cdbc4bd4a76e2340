package unnamed;

/**
 * Told when the user follows or unfollows an author from a subscription list.
 */
public interface FollowChangeListener {
    void onFollowChange(String shareUrl, String followId);
}
