/*
 * Gives typed access to the views of the activity_exchange_vip_code layout. The two inflate
 * overloads produce the view tree and hand it to bind, which resolves six child ids one after
 * another and keeps all of them, together with the RelativeLayout root, as final fields. The first
 * id that does not resolve aborts bind with a NullPointerException whose message carries that id's
 * resource name, so no partially filled binding is returned.
 */
package com.tortemex.news2.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ifext.newvideo.R;

public final class ActivityExchangeVipCodeBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final TextView exchangeButton;

    @NonNull
    public final EditText inputVipCode;

    @NonNull
    public final ImageView backArrow;

    @NonNull
    public final ImageView clearInput;

    @NonNull
    public final LinearLayout vipExchangeInstruction;

    @NonNull
    public final TextView vipExchangeViewList;

    /**
     * Assigns each argument straight to its field with no checks; bind is the path that guarantees
     * the values are non-null.
     */
    public ActivityExchangeVipCodeBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView exchangeButton, @NonNull EditText inputVipCode,
            @NonNull ImageView backArrow, @NonNull ImageView clearInput,
            @NonNull LinearLayout vipExchangeInstruction, @NonNull TextView vipExchangeViewList) {
        this.rootView = rootView;
        this.exchangeButton = exchangeButton;
        this.inputVipCode = inputVipCode;
        this.backArrow = backArrow;
        this.clearInput = clearInput;
        this.vipExchangeInstruction = vipExchangeInstruction;
        this.vipExchangeViewList = vipExchangeViewList;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityExchangeVipCodeBinding inflate(@NonNull LayoutInflater inflater) {
        // Shorthand for inflating with no parent and no attachment; the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityExchangeVipCodeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params; attachment happens
        // below, and attachToParent true with a null parent throws on addView.
        View root = inflater.inflate(R.layout.activity_exchange_vip_code, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityExchangeVipCodeBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run in a fixed order, and id is updated first each time so the failure path can
        // name the view that broke off the sequence.
        missingId: {
            id = R.id.btn_exchange_vip_code;
            TextView exchangeButton = rootView.findViewById(R.id.btn_exchange_vip_code);
            if (exchangeButton == null) {
                break missingId;
            }

            id = R.id.et_input_vip_code;
            EditText inputVipCode = rootView.findViewById(R.id.et_input_vip_code);
            if (inputVipCode == null) {
                break missingId;
            }

            id = R.id.iv_back_arrow;
            ImageView backArrow = rootView.findViewById(R.id.iv_back_arrow);
            if (backArrow == null) {
                break missingId;
            }

            id = R.id.iv_clear_input;
            ImageView clearInput = rootView.findViewById(R.id.iv_clear_input);
            if (clearInput == null) {
                break missingId;
            }

            id = R.id.ll_vip_exchange_instruction;
            LinearLayout vipExchangeInstruction = rootView.findViewById(R.id.ll_vip_exchange_instruction);
            if (vipExchangeInstruction == null) {
                break missingId;
            }

            id = R.id.tv_vip_exchange_view_list;
            TextView vipExchangeViewList = rootView.findViewById(R.id.tv_vip_exchange_view_list);
            if (vipExchangeViewList == null) {
                break missingId;
            }

            // Casting assumes the inflated root element is a RelativeLayout; bind on any other
            // view type throws ClassCastException even when all ids resolve.
            return new ActivityExchangeVipCodeBinding((RelativeLayout) rootView, exchangeButton,
                    inputVipCode, backArrow, clearInput, vipExchangeInstruction,
                    vipExchangeViewList);
        }
        // Reached only through a break; the resource name, such as one ending in
        // id/iv_clear_input, identifies the absent view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
