package unnamed;

public class HighlightUtil {
}
