package com.jaltavia.view;

import android.widget.ListView;

public class PageListView extends ListView {
}
