package com.jaltavia.loader;

import com.jaltavia.app.BaseFragment;

public abstract class LoadableFragment<T> extends BaseFragment {
}
