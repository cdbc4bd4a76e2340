/*
 * Specializes ConcurrentTaskQueue for ContextualTask, passing false to the base constructor.
 */
package unnamed;

public final class ConfigurableFilter extends ConcurrentTaskQueue<ContextualTask> {
    public ConfigurableFilter() {
        super(false);
    }
}
