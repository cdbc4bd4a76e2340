package unnamed;

public class VibrateUtil {
}
