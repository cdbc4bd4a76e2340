/*
 * Connects the VIP square screen's layout to typed view references. inflate loads the layout
 * without attaching it, optionally adds it to a parent, and hands the root to bind. bind looks up
 * each child by id in a fixed order and passes the product and rights sections to their own
 * binding classes. It builds the instance only when every view resolves; otherwise it throws with
 * the resource name of the first absent view.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.tortemex.news2.widget.HorizontalVipCardView;
import com.tortemex.news2.widget.IfengTop;
import com.tortemex.news2.widget.LoadableViewWrapper;
import com.tortemex.news2.widget.UserHeadLayout;
import com.ifext.newvideo.R;

/**
 * Instances normally come from bind, which has confirmed every reference is non-null; the
 * constructor itself performs no checks.
 */
public final class ActivityVipSquareBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final TextView btnBuy;

  @NonNull
  public final HorizontalVipCardView horizontalCardView;

  @NonNull
  public final UserHeadLayout imgHead;

  /**
   * Nested binding over the product section; its children are resolved by
   * LayoutVipProductBinding.bind, not here.
   */
  @NonNull
  public final LayoutVipProductBinding productBinding;

  @NonNull
  public final LayoutVipRightsBinding rightsBinding;

  @NonNull
  public final LoadableViewWrapper loadStateView;

  @NonNull
  public final IfengTop topBar;

  @NonNull
  public final TextView txtNickName;

  @NonNull
  public final TextView txtProvince;

  @NonNull
  public final TextView txtVipDate;

  @NonNull
  public final ImageView userVipImg;

  /**
   * Arguments arrive in bind's lookup order, and the llProducts and llRightContainer arguments are
   * stored as productBinding and rightsBinding.
   */
  public ActivityVipSquareBinding(@NonNull RelativeLayout rootView, @NonNull TextView btnBuy,
      @NonNull HorizontalVipCardView horizontalCardView, @NonNull UserHeadLayout imgHead,
      @NonNull LinearLayout llBottom, @NonNull LayoutVipProductBinding llProducts,
      @NonNull LayoutVipRightsBinding llRightContainer, @NonNull LoadableViewWrapper loadStateView,
      @NonNull IfengTop topBar, @NonNull TextView txtNickName, @NonNull TextView txtProvince,
      @NonNull TextView txtVipDate, @NonNull ImageView userVipImg) {
    this.rootView = rootView;
    this.btnBuy = btnBuy;
    this.horizontalCardView = horizontalCardView;
    this.imgHead = imgHead;
    this.productBinding = llProducts;
    this.rightsBinding = llRightContainer;
    this.loadStateView = loadStateView;
    this.topBar = topBar;
    this.txtNickName = txtNickName;
    this.txtProvince = txtProvince;
    this.txtVipDate = txtVipDate;
    this.userVipImg = userVipImg;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent, the inflater does not turn the root element's layout_ attributes into
   * layout params, so use the three-argument form when a container is known.
   */
  @NonNull
  public static ActivityVipSquareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVipSquareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so root stays the layout's own view while parent
    // still supplies layout params. If attachToParent is true, parent must be non-null or addView
    // throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_vip_square, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVipSquareBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its resource name.
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds the id just tried,
    // which tells the code below which view was absent. For example, if txt_province is missing,
    // every earlier lookup succeeds and the message names txt_province.
    missingId: {
      id = R.id.btn_buy;
      TextView btnBuy = rootView.findViewById(id);
      if (btnBuy == null) {
        break missingId;
      }

      id = R.id.horizontal_card_view;
      HorizontalVipCardView horizontalCardView = rootView.findViewById(id);
      if (horizontalCardView == null) {
        break missingId;
      }

      id = R.id.img_head;
      UserHeadLayout imgHead = rootView.findViewById(id);
      if (imgHead == null) {
        break missingId;
      }

      // ll_bottom is required as well: binding stops here if it is absent.
      id = R.id.ll_bottom;
      LinearLayout llBottom = rootView.findViewById(id);
      if (llBottom == null) {
        break missingId;
      }

      id = R.id.ll_products;
      View llProducts = rootView.findViewById(id);
      if (llProducts == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups and can itself throw for children
      // missing inside the product section.
      LayoutVipProductBinding binding_llProducts = LayoutVipProductBinding.bind(llProducts);

      id = R.id.ll_right_container;
      View llRightContainer = rootView.findViewById(id);
      if (llRightContainer == null) {
        break missingId;
      }
      LayoutVipRightsBinding binding_llRightContainer = LayoutVipRightsBinding.bind(llRightContainer);

      id = R.id.load_state_view;
      LoadableViewWrapper loadStateView = rootView.findViewById(id);
      if (loadStateView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      IfengTop topBar = rootView.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.txt_nick_name;
      TextView txtNickName = rootView.findViewById(id);
      if (txtNickName == null) {
        break missingId;
      }

      id = R.id.txt_province;
      TextView txtProvince = rootView.findViewById(id);
      if (txtProvince == null) {
        break missingId;
      }

      id = R.id.txt_vip_date;
      TextView txtVipDate = rootView.findViewById(id);
      if (txtVipDate == null) {
        break missingId;
      }

      id = R.id.user_vip_img;
      ImageView userVipImg = rootView.findViewById(id);
      if (userVipImg == null) {
        break missingId;
      }

      // The cast assumes the layout's root element is a RelativeLayout; any other root type throws
      // ClassCastException here.
      return new ActivityVipSquareBinding((RelativeLayout) rootView, btnBuy, horizontalCardView,
          imgHead, llBottom, binding_llProducts, binding_llRightContainer, loadStateView, topBar,
          txtNickName, txtProvince, txtVipDate, userVipImg);
    }
    // getResourceName turns the numeric id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
