/*
 * Builds a bottom-anchored dialog listing added choices plus a cancel row. addSheetItem collects
 * SheetItem records, build creates the Dialog once and rebuilds its rows from that list, and show
 * displays it; setCancelable, setCanceledOnTouchOutside and show use the dialog that build makes,
 * so build must run first. A choice row dismisses the sheet before telling its listener, while the
 * cancel row cancels it, which reaches the OnCancelListener through the dialog's own cancel hook.
 */
package com.tortemex.news2.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of choices that rises from the bottom of the screen, with a cancel row under them.
 * Choices are added, then build lays them out and show shows the sheet.
 */
public class IfengActionSheetDialog {

    /**
     * Only one colour is defined; addSheetItem also falls back to Gray when given null.
     */
    public enum SheetItemColor {
        Gray(0xFF333333);

        public final int color;

        SheetItemColor(int color) {
            this.color = color;
        }
    }

    public final Context context;
    public final List<SheetItem> items = new ArrayList<>();
    public Dialog dialog;
    public LinearLayout content;
    public OnCancelListener cancelListener;

    public IfengActionSheetDialog(Context context) {
        this.context = context;
    }

    /**
     * Makes the dialog on the first call and lays out the choices added so far on each call.
     */
    public IfengActionSheetDialog build() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setBackgroundColor(Color.WHITE);
            dialog.setContentView(content);
            // The hook reads cancelListener at the moment of cancelling, so setOnCancelListener
            // still takes effect after build; it fires for the cancel row and any other cancel of
            // the dialog, not for a choice, which dismisses.
            dialog.setOnCancelListener(d -> {
                if (cancelListener != null) {
                    cancelListener.onClick();
                }
            });
            Window window = dialog.getWindow();
            if (window != null) {
                window.setGravity(Gravity.BOTTOM);
                // A transparent window background leaves only the white content visible, and
                // MATCH_PARENT width spans the sheet across the screen.
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
        // Clearing first means calling build again after more addSheetItem calls shows each choice
        // once, not twice.
        content.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            // Places count from 1: the third added choice hears onItemClick(3).
            final int which = i + 1;
            final SheetItem item = items.get(i);
            TextView row = row(item.name, item.color.color);
            row.setOnClickListener(v -> {
                // Dismissing, unlike cancel, does not trigger the cancel listener, so a chosen
                // item never also reports a cancel.
                dialog.dismiss();
                if (item.listener != null) {
                    item.listener.onItemClick(which);
                }
            });
            content.addView(row);
        }
        TextView cancel = row(context.getString(R.string.action_sheet_cancel), SheetItemColor.Gray.color);
        cancel.setOnClickListener(v -> dialog.cancel());
        content.addView(cancel);
        return this;
    }

    public final TextView row(String text, int color) {
        TextView row = new TextView(context);
        row.setText(text);
        row.setTextColor(color);
        row.setGravity(Gravity.CENTER);
        // 16 dp in pixels, truncated: at density 2.0 that is 32 px on every side.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        return row;
    }

    public IfengActionSheetDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public IfengActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        dialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    public IfengActionSheetDialog setOnCancelListener(OnCancelListener listener) {
        cancelListener = listener;
        return this;
    }

    /**
     * Adds a choice; its listener hears the choice's place, counted from 1.
     */
    public IfengActionSheetDialog addSheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
        items.add(new SheetItem(name, color == null ? SheetItemColor.Gray : color, listener));
        return this;
    }

    public void show() {
        dialog.show();
    }

    public static class SheetItem {
        public final String name;
        public final SheetItemColor color;
        public final OnSheetItemClickListener listener;

        public SheetItem(String name, SheetItemColor color, OnSheetItemClickListener listener) {
            this.name = name;
            this.color = color;
            this.listener = listener;
        }
    }

    public interface OnSheetItemClickListener {
        void onItemClick(int which);
    }

    public interface OnCancelListener {
        void onClick();
    }
}
