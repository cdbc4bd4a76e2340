package unnamed;

public class SortUtil {
}
