package unnamed;

/**
 * IntentRouter under the name the article page uses.
 */
public class ExtensionRouter extends IntentRouter {
}
