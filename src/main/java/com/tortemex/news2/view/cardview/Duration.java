package com.tortemex.news2.view.cardview;

/**
 * How long a card animation takes.
 */
public enum Duration {
    Normal(200);

    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
