package unnamed;

public class ActivityTracker {
}
