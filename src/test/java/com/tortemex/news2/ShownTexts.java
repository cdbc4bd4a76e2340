package com.tortemex.news2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The texts a screen shows, as the user would read them once its data arrived. */
public final class ShownTexts {
    private ShownTexts() {
    }

    /** The texts the screen shows once the wanted one is among them (or after 20 s). */
    public static List<String> await(Activity activity, String wanted) throws InterruptedException {
        return await(activity, wanted, null);
    }

    /** The same, moving the main thread's clock on by step each round (see {@link Await#until}). */
    public static List<String> await(Activity activity, String wanted, Duration step) throws InterruptedException {
        List<String> shown = new ArrayList<>();
        Await.until(step, () -> {
            shown.clear();
            shown.addAll(of(activity.getWindow().getDecorView()));
            return shown.contains(wanted);
        });
        return shown;
    }

    /** The texts shown at or below root, laid out on a 1080 x 1920 screen. */
    public static List<String> of(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        List<String> shown = new ArrayList<>();
        collect(root, shown);
        return shown;
    }

    /** Whether a text view at or below view shows exactly text. */
    public static boolean shows(View view, String text) {
        List<String> shown = new ArrayList<>();
        collect(view, shown);
        return shown.contains(text);
    }

    /** The first shown text view at or below view that shows exactly text, or null. */
    public static View find(View view, String text) {
        return find(view, text, true);
    }

    /** The first text view at or below view whose text is exactly text, shown or hidden, or null. */
    public static View findAmongAll(View view, String text) {
        return find(view, text, false);
    }

    /** The list row (the RecyclerView's child) that holds view. */
    public static View rowOf(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text, boolean shownOnly) {
        if (view instanceof TextView && (!shownOnly || view.isShown()) && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text, shownOnly);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    public static void collect(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
