/*
 * Hook handed an item click from a BaseQuickAdapter, with the clicked view and position, that
 * returns a boolean decision.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface ItemClickInterceptor {

    boolean onInterceptItemClick(@NonNull BaseQuickAdapter<?, ?> baseQuickAdapter,
                                 @NonNull View view, int position);
}
