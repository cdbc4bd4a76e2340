package com.jaltavia.loader;

public abstract class ListLoadableFragment<T> extends LoadableFragment<T> {
}
