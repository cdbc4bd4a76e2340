package unnamed;

/**
 * The result of a Douyin marquee ad load; only its failure is heard.
 */
public interface DouyinAdListener {
    void onAdLoadFailed();
}
