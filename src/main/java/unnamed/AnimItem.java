package unnamed;

public class AnimItem {
}
