package unnamed;

/**
 * Told when the authors of a recommendation card have been followed.
 */
public interface FollowCompleteListener {
    void onFollowComplete();
}
