package unnamed;

public class EncodeUtil {
}
