package unnamed;

public class LifecycleObserverWrapper {
}
