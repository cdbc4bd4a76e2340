/*
 * Stores only a LinearLayout root; getRoot hands back the field as last assigned by a caller.
 */
package com.tortemex.news2.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AppwidgetView42Binding implements ViewBinding {
  @NonNull
  public LinearLayout rootView;

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

}
