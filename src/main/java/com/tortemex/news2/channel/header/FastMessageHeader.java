/*
 * Shows a header that rotates through the titles of a list of items in a TextSwitcher, one every
 * three seconds with a vertical slide, beside an optional thumbnail. bindUnit checks the unit and
 * hands its items to setItemsAndStart, which shows the first title and posts a code-2 message to
 * an AutoScrollHandler. Each message runs showNextItem, which moves to the next title and posts
 * another message, so the loop runs until stopScrolling or a new list clears the queue. A tap on
 * the switcher reports the current position to the listener.
 */
package com.tortemex.news2.channel.header;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortemex.news2.channel.entity.ChannelItemBean;
import com.tortemex.news2.channel.entity.ChannelListUnit;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.tortemex.news2.widget.GalleryListRecyclingImageView;
import com.ifext.newvideo.R;

import java.util.List;

import unnamed.ViewLineUtil;

public class FastMessageHeader extends FrameLayout implements ViewSwitcher.ViewFactory {
  public GalleryListRecyclingImageView thumbnailView;
  public TextSwitcher autoScrollSwitcher;
  public View bottomDivider;
  public OnAutoScrollItemClickListener itemClickListener;

  public List<ChannelItemBean> items;
  public CameraSlideAnimation inAnimation;
  public CameraSlideAnimation outAnimation;
  public Handler handler;
  /**
   * Index of the title on screen; it is reset to 0 for each new list and kept below the list size
   * by showNextItem.
   */
  public int currentIndex = 0;

  public FastMessageHeader(@NonNull Context context) {
    super(context);
    handler = new AutoScrollHandler(this);
    initViews(context);
  }

  public void resetBottomLineStyle() {
    ChannelItemRenderUtil.applyDividerStyle(getContext(), "thin", bottomDivider);
    ViewLineUtil.applyLineStyle(bottomDivider,"thin");
  }

  /**
   * Builds an 800 ms accelerating slide that does not keep its end transformation once finished.
   */
  public final CameraSlideAnimation createFlipAnimation(boolean entering, boolean upward) {
    CameraSlideAnimation flipAnimation = new CameraSlideAnimation(entering, upward);
    flipAnimation.setDuration(800);
    flipAnimation.setFillAfter(false);
    flipAnimation.setInterpolator(new AccelerateInterpolator());
    return flipAnimation;
  }

  /**
   * A null unit, or a null or empty item list, hides the header; an empty thumbnail URL keeps
   * whatever image was shown before.
   */
  public void bindUnit(ChannelListUnit unit) {
    if (unit == null) {
      setVisibility(GONE);
      return;
    }
    if (unit.getItem() == null) {
      setVisibility(GONE);
      return;
    }
    if (unit.getItem().isEmpty()) {
      setVisibility(GONE);
      return;
    }

    if (!TextUtils.isEmpty(unit.getAggregateThumbnail())) {
      thumbnailView.setImageUrl(unit.getAggregateThumbnail());
    }

    setItemsAndStart(unit.getItem());
  }

  public List<ChannelItemBean> getData() {
    return items;
  }

  public final void setupSwitcher(TextSwitcher switcher) {
    switcher.setFactory(this);
    inAnimation = createFlipAnimation(true, true);
    outAnimation = createFlipAnimation(false, true);
    switcher.setInAnimation(inAnimation);
    switcher.setOutAnimation(outAnimation);
    switcher.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        if (itemClickListener != null) {
          // The index is reduced modulo the list size, e.g. index 4 with 3 items reports position
          // 1; items must already be set before the first tap.
          itemClickListener.onItemClick(v, currentIndex % items.size());
        }
      }
    });
  }

  public final void initViews(Context context) {
    // Inflating with no parent drops the layout root's own layout attributes, so addView gives it
    // FrameLayout's default parameters.
    View contentView = LayoutInflater.from(context).inflate(R.layout.fast_message_header_content, null);
    addView(contentView);
    thumbnailView = (GalleryListRecyclingImageView) contentView.findViewById(R.id.left_image);
    autoScrollSwitcher = (TextSwitcher) contentView.findViewById(R.id.auto_scroll_text);
    bottomDivider = contentView.findViewById(R.id.bottom_divider_line);
    setupSwitcher(autoScrollSwitcher);
  }

  public final void showNextItem() {
    if (items == null || items.isEmpty()) {
      return;
    }

    // Puts the slide animations back if other ones were set on the switcher in the meantime.
    if (autoScrollSwitcher.getInAnimation() != inAnimation) {
      autoScrollSwitcher.setInAnimation(inAnimation);
    }
    if (autoScrollSwitcher.getOutAnimation() != outAnimation) {
      autoScrollSwitcher.setOutAnimation(outAnimation);
    }

    // Wraps to the first item after the last, e.g. index 2 with 3 items becomes 0.
    currentIndex = (++currentIndex) % items.size();
    autoScrollSwitcher.setText(items.get(currentIndex).getTitle());
    // Posting the next message here keeps the rotation going; it stops only when the messages are
    // removed.
    handler.sendEmptyMessageDelayed(2, 3000);
  }

  public void stopScrolling() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }

  public final void setItemsAndStart(List<ChannelItemBean> items) {
    if (items == null || items.isEmpty()) {
      // Pending messages are cleared in both branches, so two rotation loops never run side by
      // side and a hidden header stops rotating.
      handler.removeCallbacksAndMessages(null);
      setVisibility(GONE);
      return;
    }

    handler.removeCallbacksAndMessages(null);
    setVisibility(VISIBLE);
    this.items = items;
    currentIndex = 0;
    autoScrollSwitcher.setText(items.get(0).getTitle());
    handler.sendEmptyMessageDelayed(2, 3000);
  }

  /**
   * The TextSwitcher calls this for each of its child views once this header is set as its
   * factory.
   */
  @Override
  public View makeView() {
    return LayoutInflater.from(getContext()).inflate(R.layout.fast_message_header_item, null);
  }

  public void setAutoScrollItemClickListener(OnAutoScrollItemClickListener listener) {
    itemClickListener = listener;
  }

  /**
   * An empty style falls back to "thin"; otherwise the given style goes to the divider, while the
   * line style stays "thin" in both cases.
   */
  public void setBottomLineStyle(String bottomLine) {
    if (TextUtils.isEmpty(bottomLine)) {
      resetBottomLineStyle();
    } else {
      ChannelItemRenderUtil.applyDividerStyle(getContext(), bottomLine, bottomDivider);
      ViewLineUtil.applyLineStyle(bottomDivider, "thin");
    }
  }

  public interface OnAutoScrollItemClickListener {
    public void onItemClick(View view, int position);
  }

  /**
   * Slides a switcher child vertically by the header's full height, using a Camera translation.
   */
  public class CameraSlideAnimation extends Animation {
    public Camera camera;
    public float viewHeight;
    public float viewWidth;
    public final boolean entering;
    public final boolean upward;

    public CameraSlideAnimation(boolean entering, boolean upward) {
      this.entering = entering;
      this.upward = upward;
    }

    public void applyTransformation(float deltaValue, Transformation t) {
      Matrix matrix = t.getMatrix();
      float centerx = viewWidth;
      float centery = viewHeight;

      Camera _camera = camera;
      // With height 100 and upward true, at progress 0.5 the entering view is offset -50 and the
      // leaving one 50; entering runs from -100 to 0 and leaving from 0 to 100, in Camera units.
      int direction = upward ? 1 : -1;

      _camera.save();
      if (entering) {
        _camera.translate(0.0f, direction * viewHeight * (deltaValue - 1.0f), 0.0f);
      } else {
        _camera.translate(0.0f, direction * viewHeight * deltaValue, 0.0f);
      }

      _camera.getMatrix(matrix);
      _camera.restore();

      matrix.preTranslate(-centerx, -centery);
      matrix.postTranslate(centerx, centery);
    }

    /**
     * Sizes come from the whole header, not from the animated child, and a fresh Camera is made
     * each time the animation is initialized.
     */
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
      super.initialize(width, height, parentWidth, parentHeight);
      camera = new Camera();
      viewHeight = FastMessageHeader.this.getHeight();
      viewWidth = FastMessageHeader.this.getWidth();
    }
  }

  /**
   * Same setup as the one-argument constructor; there is no three-argument form.
   */
  public FastMessageHeader(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    handler = new AutoScrollHandler(this);
    initViews(context);
  }
}
