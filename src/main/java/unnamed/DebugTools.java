package unnamed;

public class DebugTools {
}
