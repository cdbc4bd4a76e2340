package unnamed;

import com.tortemex.news2.bean.DocUnit;

/**
 * A body that can show a newer version of its article in place.
 */
public interface DocBodyAdapter {
    void updateDocUnit(DocUnit unit);
}
