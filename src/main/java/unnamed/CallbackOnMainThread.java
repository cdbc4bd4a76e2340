package unnamed;

public interface CallbackOnMainThread<T> {
}
