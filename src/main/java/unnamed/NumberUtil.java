package unnamed;

public class NumberUtil {
}
