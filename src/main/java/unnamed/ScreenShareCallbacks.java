package unnamed;

/**
 * Callbacks of the screenshot-card share (ShareScreenDialogFragment).
 */
public final class ScreenShareCallbacks {

    private ScreenShareCallbacks() {
    }

    /** The "share as a card" target of a share sheet was tapped. */
    public interface ScreenShareListener extends ShareDialog.ScreenShareListener {
    }
}
