package unnamed;

public class VideoTypeUtil {
}
