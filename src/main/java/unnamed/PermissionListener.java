package unnamed;

public interface PermissionListener {
}
