package unnamed;

import com.tortemex.news2.bean.download.DownloadCoreBean;

/**
 * The video cache's download records (DownloadBeanDao).
 */
public class DownloadBeanStore {
    public final DownloadBeanDao dao = new DownloadBeanDao();

    public DownloadCoreBean query(String id) {
        return dao.queryById(id);
    }

    public void save(DownloadCoreBean bean) {
        dao.saveBean(bean);
    }
}
