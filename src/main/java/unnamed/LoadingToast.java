package unnamed;

public class LoadingToast {
}
