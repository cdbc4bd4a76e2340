package unnamed;

public class ToastManager {
}
