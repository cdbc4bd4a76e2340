package unnamed;

public class ViewUtils2 {
}
