package unnamed;

public class DefaultDispatcherHolder {
}
