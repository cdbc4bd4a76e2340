package unnamed;

public interface BackPressListener {
}
