package unnamed;

public interface DrawableInfo {
}
