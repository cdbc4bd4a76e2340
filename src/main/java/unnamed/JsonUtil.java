package unnamed;

public class JsonUtil {
}
