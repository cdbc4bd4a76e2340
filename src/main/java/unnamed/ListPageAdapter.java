/*
 * List adapter base that holds a mutable item list, serves it to a list view and accepts later
 * pages through appendItems. Subclasses supply the row layout and the binding for each position,
 * and getView inflates a row only when no recycled view is passed in.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.jaltavia.view.PageListView;

import java.util.List;

public abstract class ListPageAdapter<T> extends BaseAdapter implements PageListView.PageDataReceiver<List<T>> {
    /**
     * 数据列表
     */
    public List<T> items;
    public Context context;

    public ListPageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public void appendItems(List<T> newItems) {
        // New pages are added only after a list has been set with setItems; before that they are
        // dropped without a refresh.
        if ((newItems instanceof List) && this.items != null) {
            this.items.addAll(newItems);
            notifyDataSetChanged();
        }
    }

    public List<T> getItems() {
        return this.items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // setItems must be called before the adapter is asked for its count.
        return this.items.size();
    }

    @Override
    public T getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // A recycled view is reused as it is, even if getItemLayout would return a different
            // layout for this position.
            view = LayoutInflater.from(this.context).inflate(getItemLayout(position), null);
        }
        bindItemView(position, view);
        return view;
    }

    public abstract void bindItemView(int position, View view);

    public abstract int getItemLayout(int position);
}
