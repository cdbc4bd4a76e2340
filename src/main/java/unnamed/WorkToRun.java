package unnamed;

public interface WorkToRun<T> {
}
