package unnamed;

/**
 * A message of the push client; its type code says which kind it is.
 */
public abstract class Message2 {
    public abstract int getType();
}
