package unnamed;

public class DeviceStateUtil {
}
