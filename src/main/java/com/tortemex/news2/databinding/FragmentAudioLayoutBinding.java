/*
 * Wraps a layout whose root is itself a LoadingOrRetryView; inflate creates it and bind casts the
 * root into the binding, with no child lookups.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.LoadingOrRetryView;
import com.ifext.newvideo.R;

public final class FragmentAudioLayoutBinding implements ViewBinding {

  @NonNull
  public final LoadingOrRetryView root;

  public FragmentAudioLayoutBinding(@NonNull LoadingOrRetryView rootView,
      @NonNull LoadingOrRetryView loadingOrRetryView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public LoadingOrRetryView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAudioLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and then added by hand, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view needed; a root of another type makes this cast throw
    // ClassCastException.
    LoadingOrRetryView loadingOrRetryView = (LoadingOrRetryView) rootView;

    return new FragmentAudioLayoutBinding((LoadingOrRetryView) rootView, loadingOrRetryView);
  }
}
