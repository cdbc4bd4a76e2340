package unnamed;

public interface DataPayload {
}
