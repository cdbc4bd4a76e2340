package unnamed;

/**
 * How a picture share is recorded: the page type it comes from.
 */
public class ShareImageConfig {

    public String pageType;

    public static class Builder {
        public final ShareImageConfig config = new ShareImageConfig();

        public Builder setPageType(String pageType) {
            config.pageType = pageType;
            return this;
        }

        public ShareImageConfig build() {
            return config;
        }
    }
}
