package unnamed;

/**
 * The app's network client as some screens hold it (RequestQueue is the one there is).
 */
public interface NetworkClient {
    void enqueue(DataRequest task);
}
