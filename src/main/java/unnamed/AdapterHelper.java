package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * A helper bound to one quick adapter (BaseQuickAdapter), as an AdapterHelperFactory makes it.
 */
public class AdapterHelper {

    public final BaseQuickAdapter<?, ?> adapter;

    public AdapterHelper(BaseQuickAdapter<?, ?> adapter) {
        this.adapter = adapter;
    }
}
