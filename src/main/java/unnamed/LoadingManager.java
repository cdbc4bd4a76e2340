package unnamed;

public class LoadingManager {
}
