package unnamed;

public class DialogGuard {
}
