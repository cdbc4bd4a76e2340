/*
 * Binds the activity_privacy layout to typed fields. inflate builds the view tree without
 * attaching it, optionally adds it to a parent, and hands it to bind. bind looks up each required
 * child by id in a fixed order and throws NullPointerException naming the first id it cannot find,
 * so a binding object from bind exists only when every listed view was found. The constructor
 * copies the found views into final fields, and getRoot returns the LinearLayout at the layout's
 * root.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.ScrollerViewWithFlingDetector;
import com.ifext.newvideo.R;

/**
 * Instances are fixed holders: every field is final and set once by the constructor, which bind
 * calls only after all lookups succeed.
 */
public final class ActivityPrivacyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RelativeLayout clearPersonalInfoLayout;

  @NonNull
  public final RelativeLayout audioLayout;

  @NonNull
  public final RelativeLayout cameraLayout;

  @NonNull
  public final RelativeLayout clearPrivacyLayout;

  @NonNull
  public final RelativeLayout collectPersonalInfoLayout;

  @NonNull
  public final RelativeLayout locationLayout;

  @NonNull
  public final RelativeLayout networkProtocolLayout;

  @NonNull
  public final RelativeLayout phoneLayout;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final RelativeLayout storageLayout;

  @NonNull
  public final RelativeLayout thirdSdksLayout;

  @NonNull
  public final CheckBox adrcomSwitch;

  @NonNull
  public final CheckBox rcomSwitch;

  /**
   * txtAudio through txtStorage hold the views found under txt_audio through txt_storage; the
   * constructor receives them as audioText through storageText and stores them under the txt
   * names.
   */
  @NonNull
  public final TextView txtAudio;

  @NonNull
  public final TextView txtCamera;

  @NonNull
  public final TextView txtLocation;

  @NonNull
  public final TextView txtPhone;

  @NonNull
  public final TextView txtStorage;

  /**
   * Parameters follow bind's lookup order, so a view added to the layout must be inserted at the
   * matching position both here and in the call at the end of bind.
   */
  public ActivityPrivacyBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout clearPersonalInfoLayout, @NonNull TextView clearPersonalInfoText,
      @NonNull LinearLayout notifyShowEnabledLayout, @NonNull RelativeLayout audioLayout,
      @NonNull RelativeLayout cameraLayout, @NonNull RelativeLayout clearPrivacyLayout,
      @NonNull RelativeLayout collectPersonalInfoLayout, @NonNull RelativeLayout locationLayout,
      @NonNull RelativeLayout networkProtocolLayout, @NonNull RelativeLayout phoneLayout,
      @NonNull RelativeLayout privacyLayout, @NonNull RelativeLayout storageLayout,
      @NonNull RelativeLayout thirdSdksLayout, @NonNull ScrollerViewWithFlingDetector scrollerView,
      @NonNull CheckBox adrcomSwitch, @NonNull CheckBox rcomSwitch, @NonNull IfengTop top,
      @NonNull TextView audioText, @NonNull TextView cameraText, @NonNull TextView locationText,
      @NonNull TextView phoneText, @NonNull TextView storageText) {
    this.rootView = rootView;
    this.clearPersonalInfoLayout = clearPersonalInfoLayout;
    this.audioLayout = audioLayout;
    this.cameraLayout = cameraLayout;
    this.clearPrivacyLayout = clearPrivacyLayout;
    this.collectPersonalInfoLayout = collectPersonalInfoLayout;
    this.locationLayout = locationLayout;
    this.networkProtocolLayout = networkProtocolLayout;
    this.phoneLayout = phoneLayout;
    this.privacyLayout = privacyLayout;
    this.storageLayout = storageLayout;
    this.thirdSdksLayout = thirdSdksLayout;
    this.adrcomSwitch = adrcomSwitch;
    this.rcomSwitch = rcomSwitch;
    this.txtAudio = audioText;
    this.txtCamera = cameraText;
    this.txtLocation = locationText;
    this.txtPhone = phoneText;
    this.txtStorage = storageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPrivacyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout's own root rather than parent, which is the
    // view bind expects; parent still shapes the root's layout params, and addView below does the
    // attaching only when asked.
    View root = inflater.inflate(R.layout.activity_privacy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // All validation happens in bind, so inflate fails with the same missing-view exception that
    // bind throws.
    return bind(root);
  }

  @NonNull
  public static ActivityPrivacyBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup sets id before searching, so a break leaves id holding exactly the missing
    // view's id; e.g. if rl_audio is absent, the first three lookups succeed, id becomes
    // R.id.rl_audio, and the later views are never searched.
    missingId: {
      id = R.id.clear_personal_info;
      RelativeLayout clearPersonalInfoLayout = rootView.findViewById(id);
      if (clearPersonalInfoLayout == null) {
        break missingId;
      }

      id = R.id.clear_personal_info_text;
      TextView clearPersonalInfoText = rootView.findViewById(id);
      if (clearPersonalInfoText == null) {
        break missingId;
      }

      id = R.id.notify_show_enabled_lin;
      LinearLayout notifyShowEnabledLayout = rootView.findViewById(id);
      if (notifyShowEnabledLayout == null) {
        break missingId;
      }

      id = R.id.rl_audio;
      RelativeLayout audioLayout = rootView.findViewById(id);
      if (audioLayout == null) {
        break missingId;
      }

      id = R.id.rl_camera;
      RelativeLayout cameraLayout = rootView.findViewById(id);
      if (cameraLayout == null) {
        break missingId;
      }

      id = R.id.rl_clearprivacy;
      RelativeLayout clearPrivacyLayout = rootView.findViewById(id);
      if (clearPrivacyLayout == null) {
        break missingId;
      }

      id = R.id.rl_collect_personal_info_list;
      RelativeLayout collectPersonalInfoLayout = rootView.findViewById(id);
      if (collectPersonalInfoLayout == null) {
        break missingId;
      }

      id = R.id.rl_location;
      RelativeLayout locationLayout = rootView.findViewById(id);
      if (locationLayout == null) {
        break missingId;
      }

      id = R.id.rl_network_protocol;
      RelativeLayout networkProtocolLayout = rootView.findViewById(id);
      if (networkProtocolLayout == null) {
        break missingId;
      }

      id = R.id.rl_phone;
      RelativeLayout phoneLayout = rootView.findViewById(id);
      if (phoneLayout == null) {
        break missingId;
      }

      id = R.id.rl_privacy;
      RelativeLayout privacyLayout = rootView.findViewById(id);
      if (privacyLayout == null) {
        break missingId;
      }

      id = R.id.rl_storage;
      RelativeLayout storageLayout = rootView.findViewById(id);
      if (storageLayout == null) {
        break missingId;
      }

      id = R.id.rl_third_sdks;
      RelativeLayout thirdSdksLayout = rootView.findViewById(id);
      if (thirdSdksLayout == null) {
        break missingId;
      }

      id = R.id.scrollerView;
      ScrollerViewWithFlingDetector scrollerView = rootView.findViewById(id);
      if (scrollerView == null) {
        break missingId;
      }

      id = R.id.switch_open_priatve_adrcom;
      CheckBox adrcomSwitch = rootView.findViewById(id);
      if (adrcomSwitch == null) {
        break missingId;
      }

      id = R.id.switch_open_priatve_rcom;
      CheckBox rcomSwitch = rootView.findViewById(id);
      if (rcomSwitch == null) {
        break missingId;
      }

      // The top bar's id is taken from com.networkbench.R instead of the app's own R class.
      id = com.networkbench.R.id.top;
      IfengTop top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.txt_audio;
      TextView audioText = rootView.findViewById(id);
      if (audioText == null) {
        break missingId;
      }

      id = R.id.txt_camera;
      TextView cameraText = rootView.findViewById(id);
      if (cameraText == null) {
        break missingId;
      }

      id = R.id.txt_location;
      TextView locationText = rootView.findViewById(id);
      if (locationText == null) {
        break missingId;
      }

      id = R.id.txt_phone;
      TextView phoneText = rootView.findViewById(id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.txt_storage;
      TextView storageText = rootView.findViewById(id);
      if (storageText == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast requires the root element of
      // activity_privacy to be a LinearLayout, otherwise a ClassCastException is thrown here.
      return new ActivityPrivacyBinding((LinearLayout) rootView, clearPersonalInfoLayout,
          clearPersonalInfoText, notifyShowEnabledLayout, audioLayout, cameraLayout,
          clearPrivacyLayout, collectPersonalInfoLayout, locationLayout, networkProtocolLayout,
          phoneLayout, privacyLayout, storageLayout, thirdSdksLayout, scrollerView, adrcomSwitch,
          rcomSwitch, top, audioText, cameraText, locationText, phoneText, storageText);
    }
    // getResourceName turns the numeric id into package:type/entry form, so the message names the
    // view, e.g. ending in id/rl_audio.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
