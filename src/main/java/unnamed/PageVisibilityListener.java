package unnamed;

public interface PageVisibilityListener {
}
