package unnamed;

public class LoadingHelper {
}
