/*
 * Binds a single TextView as the whole layout root; getRoot returns the rootView field typed as
 * TextView, ready for setText calls.
 */
package com.tortemex.news2.databinding;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class ViewstubEditUserInfoBtnBinding implements ViewBinding {
  @NonNull
  public TextView rootView;

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }
}
