package unnamed;

public class ContextPermissionUtils {
}
