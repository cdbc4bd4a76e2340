/*
 * Gives callers an IfengDialog.Builder, which adds nothing to DialogBuilder.Builder and builds the
 * same dialog from the given context.
 */
package unnamed;

import android.content.Context;

/**
 * The app's confirmation dialog; built like DialogBuilder's.
 */
public class IfengDialog {

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static class Builder extends DialogBuilder.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}
