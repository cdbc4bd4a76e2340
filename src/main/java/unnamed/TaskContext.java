package unnamed;

/**
 * What a ContextualTask runs in; its mode tells how the task is to be run.
 */
public interface TaskContext {
    int getMode();
}
