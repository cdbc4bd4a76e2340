package unnamed;

public class ViewUtil {
}
