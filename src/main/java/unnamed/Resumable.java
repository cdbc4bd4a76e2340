package unnamed;

/**
 * The outcome that a ScheduledTask is resumed with.
 */
public interface Resumable<T> {
}
