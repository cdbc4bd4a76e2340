/*
 * Binds a RelativeLayout root that must contain the views ad_desc, ad_label, ad_logo,
 * ad_recycle_btn_small and ad_recycle_expand_layout. The static bind method finds them in that
 * order, jumps out of the labelled block at the first one absent, and otherwise builds the
 * binding, which keeps only the root as a field.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;

public final class VideoTagAdLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  public VideoTagAdLayoutBinding(@NonNull RelativeLayout rootView, @NonNull TextView adDesc,
      @NonNull TextView adLabel, @NonNull ImageView adLogo,
      @NonNull LottieAnimationView adRecycleBtnSmall, @NonNull RelativeLayout adRecycleExpandLayout,
      @NonNull RelativeLayout adBottomLayout) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * A null lookup for any of the five ids sends control past the return to the exception, which
   * names the first missing id in the order checked.
   */
  @NonNull
  public static VideoTagAdLayoutBinding bind(@NonNull View rootView) {
    // Each missing view breaks out with its id, which is reported by the exception below.
    int id;
    missingId: {
      id = R.id.ad_desc;
      TextView adDesc = (TextView) rootView.findViewById(id);
      if (adDesc == null) {
        break missingId;
      }

      id = R.id.ad_label;
      TextView adLabel = (TextView) rootView.findViewById(id);
      if (adLabel == null) {
        break missingId;
      }

      id = R.id.ad_logo;
      ImageView adLogo = (ImageView) rootView.findViewById(id);
      if (adLogo == null) {
        break missingId;
      }

      id = R.id.ad_recycle_btn_small;
      LottieAnimationView adRecycleBtnSmall = (LottieAnimationView) rootView.findViewById(id);
      if (adRecycleBtnSmall == null) {
        break missingId;
      }

      id = R.id.ad_recycle_expand_layout;
      RelativeLayout adRecycleExpandLayout = (RelativeLayout) rootView.findViewById(id);
      if (adRecycleExpandLayout == null) {
        break missingId;
      }

      // The root needs no lookup; it is cast, so a view that is not a RelativeLayout fails with
      // ClassCastException rather than the missing-view error.
      RelativeLayout adBottomLayout = (RelativeLayout) rootView;

      return new VideoTagAdLayoutBinding(adBottomLayout, adDesc, adLabel, adLogo,
          adRecycleBtnSmall, adRecycleExpandLayout, adBottomLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
