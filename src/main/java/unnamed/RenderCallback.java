package unnamed;

/**
 * Told by a channel list adapter once the rows it was given have been laid out.
 */
public interface RenderCallback {
    void onRender();
}
