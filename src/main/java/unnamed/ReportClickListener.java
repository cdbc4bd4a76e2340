package unnamed;

import android.view.View;

/**
 * Told when "report" is chosen for a comment.
 */
public interface ReportClickListener {
    void reportClick(View view);
}
