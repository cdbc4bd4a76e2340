package unnamed;

public class SwitchUtil {
}
