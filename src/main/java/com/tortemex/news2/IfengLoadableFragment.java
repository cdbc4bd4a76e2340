package com.tortemex.news2;

import com.jaltavia.loader.LoadableFragment;

/**
 * The app's loadable fragment for pages that load one answer.
 */
public abstract class IfengLoadableFragment<T> extends LoadableFragment<T> {
}
