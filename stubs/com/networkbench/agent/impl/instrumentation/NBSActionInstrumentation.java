// Stand-in for the APM agent's user-action hooks: the calls mark clicks, keys, item and tab
// events, and this stand-in records nothing.
package com.networkbench.agent.impl.instrumentation;

import android.view.View;

public final class NBSActionInstrumentation {

    private NBSActionInstrumentation() {
    }

    public static void onClickEventEnter(View view) {
    }

    public static void onClickEventExit() {
    }

    public static void onKeyDownAction(int keyCode) {
    }

    public static void setRowTagForList(Object holder, int position) {
    }

    public static void onItemClickEnter(View view, int position) {
    }

    public static void onItemClickExit() {
    }

    public static void onItemSelectedEnter(View view, int position) {
    }

    public static void onItemSelectedExit() {
    }

    public static void onTabChangedEnter(String tab) {
    }

    public static void onTabChangedExit() {
    }
}
