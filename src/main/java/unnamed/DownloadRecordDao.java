package unnamed;

/**
 * Removes a download's record (DownloadBeanDao).
 */
public class DownloadRecordDao {
    public final DownloadBeanDao dao = new DownloadBeanDao();

    public void delete(String id) {
        dao.delete(id);
    }
}
