package unnamed;

public class ConfirmDialogBuilder {
}
