package unnamed;

/**
 * A receiver of tracked events; NoOpEventLogger is the one that records none.
 */
public interface EventTracker {
}
