package unnamed;

public class PermissionChecker {
}
