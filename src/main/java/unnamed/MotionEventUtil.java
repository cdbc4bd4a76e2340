package unnamed;

public class MotionEventUtil {
}
