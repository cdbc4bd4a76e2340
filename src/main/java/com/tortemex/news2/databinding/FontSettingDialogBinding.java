/*
 * Binding holder for a RelativeLayout root; getRoot returns the public root field, which this
 * class never sets itself.
 */
package com.tortemex.news2.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FontSettingDialogBinding implements ViewBinding {

  @NonNull
  public RelativeLayout root;

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

}
