package unnamed;

public class NamedItem {
}
