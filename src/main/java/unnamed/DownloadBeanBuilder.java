package unnamed;

import com.tortemex.news2.bean.download.DownloadCoreBean;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The list of app downloads the download manager shows, and their removal with their files.
 */
public class DownloadBeanBuilder {
    public static final int TYPE_APP = 1;

    public final DownloadBeanDao dao = new DownloadBeanDao();

    /** The app downloads, the newest first. */
    public List<DownloadCoreBean> build() {
        List<DownloadCoreBean> apps = new ArrayList<>();
        for (DownloadCoreBean bean : dao.queryAll()) {
            if (bean.getType() == TYPE_APP) {
                apps.add(bean);
            }
        }
        return apps;
    }

    /** Forgets the download and deletes its file. */
    public void deleteById(String id) {
        DownloadCoreBean bean = dao.queryById(id);
        dao.delete(id);
        if (bean != null && bean.getFinishedFilePath() != null) {
            File file = new File(bean.getFinishedFilePath());
            if (file.exists() && !file.delete()) {
                Logger.warn("DownloadBeanBuilder", "cannot delete " + file);
            }
        }
    }
}
