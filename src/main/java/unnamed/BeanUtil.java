package unnamed;

public class BeanUtil {
}
