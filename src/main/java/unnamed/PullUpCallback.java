package unnamed;

/**
 * Told about a pull-up task (PullUpTask keeps it for its subclasses).
 */
public interface PullUpCallback {
}
