/*
 * Host views ask it for getCount items and build each one through getView, which is passed a
 * recycled convertView; getDropDownView, unlike getView, gets no position.
 */
package unnamed;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Supplies views and notifies registered data set observers.
 */
public interface ViewAdapter {
    public int getCount();
    public View getView(int position, View convertView, ViewGroup parent);
    public View getDropDownView(View convertView, ViewGroup parent);
    public void registerDataSetObserver(DataSetObserver dataSetObserver);
    public void unregisterDataSetObserver(DataSetObserver dataSetObserver);
}
