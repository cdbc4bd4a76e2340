package unnamed;

public interface ActivityHelper {
}
