/*
 * Exposes a ScrollView root; getRoot returns the public rootView field, which stays null until
 * something assigns it.
 */
package com.tortemex.news2.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class LayoutUserPrivacyDialogBinding implements ViewBinding {
  @NonNull
  public ScrollView rootView;

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }
}
