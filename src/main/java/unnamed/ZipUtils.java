package unnamed;

public class ZipUtils {
}
