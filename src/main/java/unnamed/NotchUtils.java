package unnamed;

public class NotchUtils {
}
