/*
 * Holds typed references to the views of a layout whose root is a LinearLayout. The static bind
 * looks up each required child by resource ID and stops at the first one that is absent. Otherwise
 * it hands the views to the constructor, which stores them in public final fields that callers
 * read after binding.
 */
package com.tortemex.news2.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;
import com.jaltavia.view.recyclerview.UniversalRecyclerView;

/**
 * The root LinearLayout is also exposed as productLayout; both fields hold the same view.
 */
public final class LayoutVipProductBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout productLayout;

  @NonNull
  public final UniversalRecyclerView productList;

  @NonNull
  public final RelativeLayout userInfoLayout;

  @NonNull
  public final TextView creditText;

  @NonNull
  public final TextView creditWarning;

  public LayoutVipProductBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull UniversalRecyclerView recycleProduct,
      @NonNull RelativeLayout rlCoin, @NonNull TextView txtCurrentCoins, @NonNull TextView txtShow,
      @NonNull TextView txtWarn) {
    this.rootView = rootView;
    this.productLayout = container;
    this.productList = recycleProduct;
    this.userInfoLayout = rlCoin;
    this.creditText = txtCurrentCoins;
    this.creditWarning = txtWarn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutVipProductBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its ID in id before the lookup, so a break out of this block leaves id
    // naming the first missing view; e.g. if rl_coin is absent, id equals R.id.rl_coin when the
    // exception is built.
    missingId: {
      // The root needs no lookup, so a root that is not a LinearLayout fails here with
      // ClassCastException before any ID is checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.recycle_product;
      UniversalRecyclerView recycleProduct = rootView.findViewById(id);
      if (recycleProduct == null) {
        break missingId;
      }

      id = R.id.rl_coin;
      RelativeLayout rlCoin = rootView.findViewById(id);
      if (rlCoin == null) {
        break missingId;
      }

      id = R.id.txt_current_coins;
      TextView txtCurrentCoins = rootView.findViewById(id);
      if (txtCurrentCoins == null) {
        break missingId;
      }

      id = R.id.txt_show;
      TextView txtShow = rootView.findViewById(id);
      if (txtShow == null) {
        break missingId;
      }

      id = R.id.txt_warn;
      TextView txtWarn = rootView.findViewById(id);
      if (txtWarn == null) {
        break missingId;
      }

      return new LayoutVipProductBinding((LinearLayout) rootView, container, recycleProduct,
          rlCoin, txtCurrentCoins, txtShow, txtWarn);
    }
    // getResourceName turns the numeric ID into its package:type/entry name so the message names
    // the view; only the first missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
