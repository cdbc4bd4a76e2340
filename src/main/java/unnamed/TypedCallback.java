package unnamed;

public interface TypedCallback<T> {
}
