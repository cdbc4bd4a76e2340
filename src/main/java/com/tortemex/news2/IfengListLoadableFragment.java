package com.tortemex.news2;

import com.jaltavia.loader.ListLoadableFragment;

public abstract class IfengListLoadableFragment<T> extends ListLoadableFragment<T> {
}
