/*
 * Builds an AdapterHelper bound to the BaseQuickAdapter it is given.
 */
package unnamed;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface AdapterHelperFactory {

    AdapterHelper createHelper(BaseQuickAdapter<?, ?> adapter);
}
