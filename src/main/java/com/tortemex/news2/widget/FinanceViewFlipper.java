/*
 * Counts how many times showNext advances the flipper and reports each new total to an optional
 * listener; resetShowCount sets the count back to zero.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

import unnamed.Logger;

public class FinanceViewFlipper extends ViewFlipper {
	public int showCount = 0;
	public ShowCountListener showCountListener;

	public void resetShowCount() {
		showCount = 0;
	}

	public FinanceViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setFinanceViewFliperCountCallBack(ShowCountListener listener) {
		this.showCountListener = listener;
	}

	public interface ShowCountListener {
		void onShowCountChanged(int count);
	}

	@Override
	public void showNext() {
		super.showNext();
		// Counted after the flip, so the listener sees the total including this step.
		showCount++;
		if (showCountListener != null) {
			showCountListener.onShowCountChanged(showCount);
		}
		Logger.log("FinanceViewFlipper", " showNext mShowCount is " + showCount);

	}
}
