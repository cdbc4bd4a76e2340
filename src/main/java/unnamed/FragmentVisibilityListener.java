package unnamed;

public interface FragmentVisibilityListener {
}
