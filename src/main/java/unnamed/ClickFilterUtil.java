package unnamed;

public class ClickFilterUtil {
}
