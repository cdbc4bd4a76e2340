package unnamed;

/**
 * The "please wait" dialog; the dialog is LoadingManager's.
 */
public class LoadingHelper {

    public static LoadingManager getInstance() {
        return LoadingManager.getInstance();
    }
}
