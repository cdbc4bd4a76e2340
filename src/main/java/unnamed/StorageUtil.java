package unnamed;

public class StorageUtil {
}
