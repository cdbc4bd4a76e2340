package unnamed;

public class ConfigFlagUtil {
}
