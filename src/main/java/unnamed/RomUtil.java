package unnamed;

public class RomUtil {
}
