package unnamed;

public class ActivityClassUtil {
}
