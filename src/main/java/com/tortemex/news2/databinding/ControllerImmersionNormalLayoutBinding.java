/*
 * Binds controller_immersion_normal_layout, a RelativeLayout root that nests three other bindings:
 * ControllerImmersionFullLayoutBinding, LayooutVideoSpeedFullBinding and VideoTagAdLayoutBinding.
 * inflate creates the root without attaching it and passes it to bind. bind looks up five children
 * in order and builds each nested binding right after its view is found. A missing child stops
 * bind with a NullPointerException naming its ID, and the finished binding keeps only the root and
 * the immersion-full binding.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.ifext.newvideo.R;

public final class ControllerImmersionNormalLayoutBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ControllerImmersionFullLayoutBinding layoutImmersionFull;

  public ControllerImmersionNormalLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView flowToast, @NonNull ControllerImmersionFullLayoutBinding layoutImmersionFull,
      @NonNull LayooutVideoSpeedFullBinding layoutSpeed,
      @NonNull LottieAnimationView start, @NonNull VideoTagAdLayoutBinding tagAdLayout) {
    this.rootView = rootView;
    this.layoutImmersionFull = layoutImmersionFull;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ControllerImmersionNormalLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only; attachToParent true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.controller_immersion_normal_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ControllerImmersionNormalLayoutBinding bind(@NonNull View rootView) {
    // id holds the ID of the view being looked up, so a missing one can be named.
    int id;
    missingId: {
      id = R.id.flow_toast;
      TextView flowToast = rootView.findViewById(id);
      if (flowToast == null) {
        break missingId;
      }

      id = R.id.layout_immersion_full;
      View layoutImmersionFullView = rootView.findViewById(id);
      if (layoutImmersionFullView == null) {
        break missingId;
      }

      // The nested bind runs before layout_speed is checked and casts the found view to
      // LinearLayout, so layout_immersion_full must be a LinearLayout in this layout.
      ControllerImmersionFullLayoutBinding binding_layoutImmersionFull
          = ControllerImmersionFullLayoutBinding.bind(layoutImmersionFullView);

      id = R.id.layout_speed;
      View layoutSpeedView = rootView.findViewById(id);
      if (layoutSpeedView == null) {
        break missingId;
      }
      LayooutVideoSpeedFullBinding binding_layoutSpeed
          = LayooutVideoSpeedFullBinding.bind(layoutSpeedView);

      // This ID comes from com.networkbench.R rather than the app's R, and the view found must be
      // a LottieAnimationView for the assignment to succeed.
      id = com.networkbench.R.id.start;
      LottieAnimationView start = rootView.findViewById(id);
      if (start == null) {
        break missingId;
      }

      id = R.id.tag_ad_layout;
      View tagAdLayout = rootView.findViewById(id);
      if (tagAdLayout == null) {
        break missingId;
      }
      VideoTagAdLayoutBinding binding_tagAdLayout = VideoTagAdLayoutBinding.bind(tagAdLayout);

      return new ControllerImmersionNormalLayoutBinding((RelativeLayout) rootView, flowToast,
          binding_layoutImmersionFull, binding_layoutSpeed, start,
          binding_tagAdLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
