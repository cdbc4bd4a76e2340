package com.tortemex.news2;

import com.jaltavia.loader.LoadableFragment;

public abstract class IfengLoadableFragment<T> extends LoadableFragment<T> {
}
