package unnamed;

import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.util.List;

/**
 * The stored download records, by task id (column download_base_url) or by download address
 * (download_url), over DownloadInfoDao.
 */
public class DownloadBeanDao {
    public static final String BY_ID = "download_base_url = ?";
    public static final String BY_URL = "download_url = ?";

    public final DownloadInfoDao dao = new DownloadInfoDao();

    public DownloadCoreBean queryById(String id) {
        return id == null ? null : dao.queryOne(BY_ID, new String[]{id});
    }

    public DownloadCoreBean query(String id) {
        return queryById(id);
    }

    public DownloadCoreBean getBean(String id) {
        return queryById(id);
    }

    public DownloadCoreBean findById(String id) {
        return queryById(id);
    }

    /** Every record, the newest first. */
    public List<DownloadCoreBean> queryAll() {
        return dao.queryList(null, null, "create_time DESC");
    }

    public void insert(DownloadCoreBean bean) {
        if (bean != null && bean.getCreateTime() <= 0) {
            bean.setCreateTime(System.currentTimeMillis());
        }
        dao.insertOrUpdate(bean);
    }

    public void saveBean(DownloadCoreBean bean) {
        dao.insertOrUpdate(bean);
    }

    public void delete(String id) {
        if (id != null) {
            dao.delete(BY_ID, new String[]{id});
        }
    }

    public void deleteBean(String id) {
        delete(id);
    }

    /** Marks the records of the address as paused (or not) by the user. */
    public void updatePause(String url, boolean pauseByUser) {
        if (url == null) {
            return;
        }
        for (DownloadCoreBean bean : dao.queryList(BY_URL, new String[]{url}, null)) {
            bean.setPauseByUser(pauseByUser);
            dao.insertOrUpdate(bean);
        }
    }
}
