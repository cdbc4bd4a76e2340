package unnamed;

public class CompatUtil {
}
