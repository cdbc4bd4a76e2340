package unnamed;

/**
 * What a play address is requested with beside the address itself (the media's duration).
 * UrlResolver adds it to the address the player opens.
 */
public class VideoSource {
    public String duration;

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "VideoSource{duration=" + duration + "}";
    }
}
