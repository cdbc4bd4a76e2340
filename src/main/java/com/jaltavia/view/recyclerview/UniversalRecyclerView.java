package com.jaltavia.view.recyclerview;

import androidx.recyclerview.widget.RecyclerView;

public class UniversalRecyclerView extends RecyclerView {
}
