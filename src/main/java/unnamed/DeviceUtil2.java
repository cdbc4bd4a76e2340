package unnamed;

public class DeviceUtil2 {
}
