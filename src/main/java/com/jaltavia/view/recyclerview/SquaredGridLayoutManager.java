package com.jaltavia.view.recyclerview;

import androidx.recyclerview.widget.GridLayoutManager;

public class SquaredGridLayoutManager extends GridLayoutManager {
}
