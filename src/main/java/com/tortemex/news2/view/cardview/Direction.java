package com.tortemex.news2.view.cardview;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Where a card leaves the stack to.
 */
public enum Direction {
    Left,
    Right,
    Top,
    Bottom;

    /** Every direction: a card may be swiped anywhere. */
    public static final List<Direction> FREEDOM = Collections.unmodifiableList(Arrays.asList(values()));
}
