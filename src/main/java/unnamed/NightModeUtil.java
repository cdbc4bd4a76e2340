package unnamed;

public class NightModeUtil {
}
