package unnamed;

public class IfengDialog {
}
