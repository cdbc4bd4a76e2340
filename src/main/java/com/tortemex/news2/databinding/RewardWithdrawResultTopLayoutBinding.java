/*
 * Wraps the withdraw-result top layout for ViewBinding, and getRoot returns the public, non-final
 * field exactly as last assigned.
 */
package com.tortemex.news2.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class RewardWithdrawResultTopLayoutBinding implements ViewBinding {
    @NonNull
    public View resultTopRoot;

    @Override
    @NonNull
    public View getRoot() {
        return resultTopRoot;
    }
}
