package unnamed;

public interface PageLifecycleListener {
}
