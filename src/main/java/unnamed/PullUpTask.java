/*
 * Base for a pull-up action: subclasses implement execute using the stored PullUpBean
 * configuration and report through the PullUpCallback given at construction.
 */
package unnamed;

import com.tortemex.news2.bean.module_list.ListConfigBean;

public abstract class PullUpTask {
    public ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean;
    public PullUpCallback callback;


    public PullUpTask(ListConfigBean.ListConfigBaseBean.PullUpBean pullUpBean,
                      PullUpCallback callback) {
        this.pullUpBean = pullUpBean;
        this.callback = callback;
    }


    public abstract void execute();
}
