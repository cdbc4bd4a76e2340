package com.tortemex.news2.view.cardview;

/**
 * The edge on which the cards under the top card show.
 */
public enum StackFrom {
    Bottom
}
