package unnamed;

/**
 * The application's start-up configuration, which AppConfigHolder hands out.
 */
public class AppConfig {
}
