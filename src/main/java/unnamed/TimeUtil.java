package unnamed;

public class TimeUtil {
}
