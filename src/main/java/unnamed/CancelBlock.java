package unnamed;

/**
 * A piece of a suspended operation that is dropped when that operation is cancelled.
 */
public abstract class CancelBlock {
    /**
     * The operation that a block's handle is created under.
     */
    public interface Handle {
    }
}
