package com.jaltavia.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public abstract class AutoTailLoadScrollListener extends RecyclerView.OnScrollListener {
}
