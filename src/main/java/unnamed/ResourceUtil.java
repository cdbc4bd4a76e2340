package unnamed;

public class ResourceUtil {
}
