/*
 * Shows a removable photo thumbnail: it inflates photo_check_layout into itself, the first tap
 * reveals the cancel button, and the next tap reports the view's index to the listener and removes
 * the view from its parent. The index comes from getIndex, which matches this view's string tag
 * among its siblings.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.networkbench.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PhotoCheckView extends FrameLayout implements View.OnClickListener {

    public ImageView image;
    public Button cancelButton;
    public LayoutInflater inflater;
    public ImageClickListener imageClickListener;

    public PhotoCheckView(Context context) {
        super(context);
        inflateLayout();
    }

    public PhotoCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout();
    }

    /**
     * 根据setTag设置的tag值来获取该view在父view中的index
     */
    private int getIndex() {
        // Every sibling tag is cast to String, so non-String tags throw. Returns the first sibling
        // whose non-empty tag equals this view's tag; duplicate tags yield the earlier index, and
        // no match returns 0.
        ViewGroup parent = (ViewGroup) getParent();
        int childCount = parent.getChildCount();
        String tag = null;
        for (int i = 0; i < childCount; i++) {
            tag = (String) parent.getChildAt(i).getTag();
            if (!TextUtils.isEmpty(tag)
                    && tag.equals(getTag())) {
                return i;
            }
        }
        return 0;
    }

    public final void initViews() {
        image = (ImageView) findViewById(R.id.image);
        setClickable(true);
        setOnClickListener(this);
        cancelButton = (Button) this.findViewById(com.ifext.newvideo.R.id.image_cancel);
    }

    public final void inflateLayout() {
        inflater = LayoutInflater.from(getContext());
        // The layout is attached to this view first, because initViews looks up its children.
        inflater.inflate(com.ifext.newvideo.R.layout.photo_check_layout, this);
        initViews();
    }

    public ImageClickListener getImageClickListener() {
        return imageClickListener;
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Only a GONE cancel button counts as the first tap; VISIBLE or INVISIBLE removes the
        // view. The listener runs before removal so getIndex still has a parent to search.
        if (cancelButton.getVisibility() == View.GONE) {
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            if (imageClickListener != null) {
                imageClickListener.onItemRemoved(getIndex());
            }
            ((ViewGroup) PhotoCheckView.this.getParent()).removeView(PhotoCheckView.this);
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    public void setCloseBtnVisibility(int visibility) {
        cancelButton.setVisibility(visibility);
    }

    public void setImageBitmap(Bitmap bitmap) {
        image.setImageBitmap(bitmap);
    }

    public void setImageClickListener(ImageClickListener imageClickListener) {
        this.imageClickListener = imageClickListener;
    }

    public void setImageResource(int id) {
        image.setImageDrawable(getResources().getDrawable(id));
    }

    public interface ImageClickListener {
        void onItemRemoved(int index);
    }
}
