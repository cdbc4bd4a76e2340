package com.tortemex.news2.view.cardview;

/**
 * How cards may be swiped: here both by the finger and by the code.
 */
public enum SwipeableMethod {
    AutomaticAndManual
}
