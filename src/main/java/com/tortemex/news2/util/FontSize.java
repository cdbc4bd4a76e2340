package com.tortemex.news2.util;

/**
 * Article font sizes, by the names stored in the settings ("small" to "bigger"); size() is the
 * body text size in sp and getPosition() its place on the size picker.
 */
public enum FontSize {
    small("小", 15f, 0),
    mid("中", 17f, 1),
    big("大", 19f, 2),
    bigger("特大", 21f, 3);

    public final String label;
    public final float sp;
    public final int position;

    FontSize(String label, float sp, int position) {
        this.label = label;
        this.sp = sp;
        this.position = position;
    }

    /** The name shown to users. */
    public String getName() {
        return label;
    }

    public float size() {
        return sp;
    }

    public int getPosition() {
        return position;
    }

    public boolean isAvailable() {
        return true;
    }
}
