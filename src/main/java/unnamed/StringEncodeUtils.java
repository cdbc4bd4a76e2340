package unnamed;

public class StringEncodeUtils {
}
