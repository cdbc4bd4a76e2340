package unnamed;

public class CharsetUtil {
}
