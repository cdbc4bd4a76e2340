package unnamed;

public class PermissionUtil {
}
