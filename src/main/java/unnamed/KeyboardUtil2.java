package unnamed;

public class KeyboardUtil2 {
}
