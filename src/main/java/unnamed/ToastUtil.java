package unnamed;

public class ToastUtil {
}
