/*
 * Click listener that passes a click to onSafeClick only when more than intervalMillis (400 by
 * default) have passed since the last accepted click, and sends every other click to onRapidClick.
 */
package unnamed;

import android.view.View;

public abstract class ThrottledClickListener implements View.OnClickListener {

    public long intervalMillis = 0;//间隔时间
    public long lastClickTime = 0;//上次点击时间

    public ThrottledClickListener() {
        this(400);
    }

    public ThrottledClickListener(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    @Override
    public void onClick(View v) {
        long time = System.currentTimeMillis();
        // The test is strictly greater and rapid clicks leave lastClickTime unchanged. Example:
        // with 400 ms, after an accepted click at 1000, a click at 1400 is rapid but one at 1401
        // is accepted.
        if (time - lastClickTime > intervalMillis) {
            //有效点击
            lastClickTime = time;
            onSafeClick(v);
        } else {
            //无效点击
            onRapidClick(v);
        }
    }

    //距上次有效点击超过间隔时间时调用
    public abstract void onSafeClick(View v);

    //在间隔时间内重复点击时调用
    public void onRapidClick(View v) {
    }

}
