package unnamed;

/**
 * The page an article body is shown in, as far as the body's events need it.
 */
public interface DetailPageView {
    void showEventImage(String eventId, String imageUrl, String clickUrl, int showType, String extra);
}
