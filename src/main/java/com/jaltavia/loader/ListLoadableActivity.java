package com.jaltavia.loader;

import com.jaltavia.app.BaseFragmentActivity;

public abstract class ListLoadableActivity<T> extends BaseFragmentActivity {
}
