package unnamed;

public class StorageDirs {
}
