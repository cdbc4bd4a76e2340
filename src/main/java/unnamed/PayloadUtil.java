package unnamed;

public class PayloadUtil {
}
