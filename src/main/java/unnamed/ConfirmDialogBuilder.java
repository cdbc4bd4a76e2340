package unnamed;

import android.app.AlertDialog;
import android.content.Context;

/**
 * The system alert dialog builder for the debug pages' confirmations.
 */
public class ConfirmDialogBuilder extends AlertDialog.Builder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
    }
}
