package unnamed;

public class TextFormatUtil {
}
