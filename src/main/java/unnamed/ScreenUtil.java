package unnamed;

public class ScreenUtil {
}
