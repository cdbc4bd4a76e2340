package unnamed;

public class StatusBarUtil {
}
