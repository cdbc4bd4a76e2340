package unnamed;

public class TextLayoutUtil {
}
