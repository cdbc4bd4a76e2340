package unnamed;

public class ActivityStackUtil {
}
