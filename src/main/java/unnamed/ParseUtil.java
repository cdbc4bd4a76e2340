package unnamed;

public class ParseUtil {
}
