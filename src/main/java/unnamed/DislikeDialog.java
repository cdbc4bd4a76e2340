/*
 * Builds a titleless pop-up with a white vertical column of text choices, placed right under an
 * anchor whose window position the caller passes. The constructor sets up the window and adds one
 * choice, addChoice appends more, and every choice runs onChoice, which dismisses the dialog and
 * then reports del_click with the row's position and data.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.module_list.data.ItemData;
import com.ifext.newvideo.R;

/**
 * The "not interested" pop-up of a list row, shown under the row's dislike icon. Confirming tells
 * the row's feedback callback to delete the row (R.id.del_click).
 */
public class DislikeDialog extends Dialog {
    public static final String NOT_INTERESTED = "\u4e0d\u611f\u5174\u8da3";

    protected final BaseChannelPresenter.FeedbackParams callback;
    protected final ChannelItemBean itemBean;
    /**
     * Reported in place of itemBean whenever it is not null.
     */
    protected final ItemData itemData;
    protected final int position;
    protected final String channelId;
    protected final LinearLayout content;

    public DislikeDialog(Context context, int anchorX, int anchorY, int anchorHeight, String channelId,
                         BaseChannelPresenter.FeedbackParams callback, ChannelItemBean itemBean, ItemData itemData, int position) {
        super(context);
        this.callback = callback;
        this.itemBean = itemBean;
        this.itemData = itemData;
        this.position = position;
        this.channelId = channelId;
        // Must come before setContentView, because Android rejects window features requested after
        // the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        addChoice(NOT_INTERESTED);
        setContentView(content);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // With top-start gravity, x and y count from the window's top-left, so y = anchorY +
            // anchorHeight puts the dialog's top edge at the anchor's bottom, e.g. 300 + 40 = 340.
            window.setGravity(Gravity.TOP | Gravity.START);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = anchorX;
            params.y = anchorY + anchorHeight;
            window.setAttributes(params);
        }
    }

    /**
     * Adds a choice; picking any choice deletes the row.
     */
    protected final void addChoice(String text) {
        TextView choice = new TextView(getContext());
        int padding = DensityUtil.dpToPx(12f);
        choice.setPadding(padding, padding, padding, padding);
        choice.setTextColor(Color.parseColor("#222222"));
        choice.setText(text);
        // Every choice shares one handler, so which text was picked is not passed on.
        choice.setOnClickListener(this::onChoice);
        content.addView(choice);
    }

    private void onChoice(View view) {
        dismiss();
        // Without a callback the choice only closes the dialog.
        if (callback != null) {
            callback.onAction(R.id.del_click, position, itemData != null ? itemData : itemBean);
        }
    }
}
