package unnamed;

/**
 * The context of a task given none: mode 0.
 */
public final class DefaultTaskContext implements TaskContext {
    public static final DefaultTaskContext DEFAULT_CONTEXT = new DefaultTaskContext();

    private DefaultTaskContext() {
    }

    @Override
    public int getMode() {
        return 0;
    }
}
