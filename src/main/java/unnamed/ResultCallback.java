package unnamed;

public class ResultCallback<T> {
}
