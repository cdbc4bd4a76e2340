/*
 * Builds a plain Dialog from a layout resource and writes the url and extra given to the builder
 * into the layout's video_debug_text view. Each build() inflates a fresh view and returns a new
 * dialog that is not yet shown.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ifext.newvideo.R;

/**
 * The debug build's dialog that shows the address a player opens and what it was requested with.
 */
public class VideoDebugDialog {

    public static Builder create(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        public final Context context;
        public int layoutRes;
        public String url;
        public String extra;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setLayoutRes(int layoutRes) {
            this.layoutRes = layoutRes;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setExtra(String extra) {
            this.extra = extra;
            return this;
        }

        public Dialog build() {
            Dialog dialog = new Dialog(context);
            // The view is inflated with no parent because setContentView attaches it to the
            // dialog.
            View content = LayoutInflater.from(context).inflate(layoutRes, null);
            TextView text = content.findViewById(R.id.video_debug_text);
            if (text != null) {
                // The url goes above the extra on two lines, and a value never set shows as the
                // text null. A layout without this view still shows, untouched.
                text.setText(url + "\n" + extra);
            }
            dialog.setContentView(content);
            return dialog;
        }
    }
}
