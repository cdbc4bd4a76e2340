/*
 * Shows category entries one name per row, each row a TextView inflated from added_left_title_row.
 * getView reads each entry's isSelected flag for the selected state, background and text color.
 * Moving the selection therefore means updating the flags and redrawing the list. A null list
 * shows no rows.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.tortemex.news2.bean.AddSubScriptCategoryBean;
import com.ifext.newvideo.R;

import java.util.List;

/**
 * The categories of the subscription catalogue, one name a row; the selected one is marked (the
 * page moves the selection and redraws).
 */
public class SubscriptCategoryAdapter extends BaseAdapter {

    public final Context context;
    public final List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> categories;

    public SubscriptCategoryAdapter(Context context, List<AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity> categories) {
        this.context = context;
        this.categories = categories;
    }

    @Override
    public int getCount() {
        // Returning 0 for a null list keeps getItem and getView from being called on it.
        return categories == null ? 0 : categories.size();
    }

    @Override
    public AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity getItem(int position) {
        return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids follow row order rather than the category.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs the root of added_left_title_row to be a TextView; a recycled row is
        // reused as it comes.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.added_left_title_row, parent, false));
        AddSubScriptCategoryBean.DataEntity.TabEntity.ListEntity category = getItem(position);
        view.setText(category.getName());
        view.setSelected(category.isSelected());
        // Background and text color are set on every call, because a recycled row may still show
        // another category's selection.
        view.setBackgroundResource(category.isSelected() ? R.color.day_FFFFFF_night_222226 : R.color.day_F5F5F5_night_2E2E33);
        view.setTextColor(context.getResources().getColor(category.isSelected()
                ? R.color.day_F54343_night_D33939 : R.color.day_212223_night_CFCFD1));
        return view;
    }
}
