/*
 * Feeds a ListView with three fixed rows followed by one row per station of allProvinces, and maps
 * the side bar's letters to list positions. Positions 0 to 2 are the fixed rows, so station n sits
 * at position n + FIXED_ROWS; getItem, isSelectable and the section methods all shift by that
 * offset. Taps go to the Listener, which is read when the tap happens. The setters only swap a
 * field, so the list changes when it next redraws.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.ifext.newvideo.R;
import com.tortemex.news2.bean.IfengProvince;
import com.tortemex.news2.util.IfengRoundQueue;
import com.tortemex.news2.widget.IfengSideBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the local-station picker: the location row (its hint, a tap locates), the recently
 * chosen cities and the recommended stations as rows of buttons, then every station, one a row,
 * with its letter. Station rows are the selectable ones; the side bar jumps by their letters.
 */
public class ProvinceAdapter extends BaseAdapter implements SectionIndexer {

    /**
     * The first three types equal the positions of the fixed rows, which lets getItemViewType
     * return the position itself for them.
     */
    public static final int TYPE_LOCATE = 0;
    public static final int TYPE_RECENT = 1;
    public static final int TYPE_RECOMMEND = 2;
    public static final int TYPE_PROVINCE = 3;
    /**
     * How many rows come before the first station; every station index is offset by this.
     */
    public static final int FIXED_ROWS = 3;

    /** Taps on the rows that are not stations. */
    public interface Listener {
        void onRecentCityClick(String cityName);

        void onLocateClick();

        void onProvinceClick(IfengProvince province);
    }

    public final Context context;
    public Listener listener;
    public List<IfengProvince> recommendList = new ArrayList<>();
    public IfengRoundQueue<String> recentCities = new IfengRoundQueue<>();
    public List<IfengProvince> allProvinces = new ArrayList<>();
    /**
     * A string resource id, shown in the location row until showHint replaces it.
     */
    public int hintRes = R.string.txt_location_running;

    public ProvinceAdapter(Context context) {
        this.context = context;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setRecommendList(List<IfengProvince> recommendList) {
        this.recommendList = recommendList;
    }

    public void setRecentCities(IfengRoundQueue<String> recentCities) {
        this.recentCities = recentCities;
    }

    public void setAllProvinces(List<IfengProvince> allProvinces) {
        this.allProvinces = allProvinces;
    }

    /** Shows the text of the location row (locating, no location, ...). */
    public void showHint(int resId) {
        hintRes = resId;
        // Rebuilds the rows so that the location row picks up the new text.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null station list still leaves the three fixed rows, giving a count of 3.
        return FIXED_ROWS + (allProvinces == null ? 0 : allProvinces.size());
    }

    @Override
    public int getViewTypeCount() {
        // One view type per TYPE constant, so the list only offers an old station row's view to
        // another station row.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, position 1 gives TYPE_RECENT and position 5 gives TYPE_PROVINCE.
        return position < FIXED_ROWS ? position : TYPE_PROVINCE;
    }

    public boolean isSelectable(int position) {
        // With 10 stations the count is 13, so positions 3 to 12 are selectable.
        return position >= FIXED_ROWS && position < getCount();
    }

    @Override
    public IfengProvince getItem(int position) {
        // Position 5 returns allProvinces.get(2); fixed rows and positions past the end return
        // null.
        return isSelectable(position) ? allProvinces.get(position - FIXED_ROWS) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        switch (getItemViewType(position)) {
            case TYPE_LOCATE:
                // Fixed rows are built anew on every call and ignore convertView, so they always
                // show the current hint and lists.
                TextView locate = newText(context.getString(hintRes));
                locate.setOnClickListener(v -> {
                    // The listener is looked up at tap time, so a listener set after the row was
                    // built still gets the tap.
                    if (listener != null) {
                        listener.onLocateClick();
                    }
                });
                return locate;
            case TYPE_RECENT:
                LinearLayout recentRow = newRow();
                if (recentCities != null) {
                    for (final String city : recentCities) {
                        TextView button = newText(city);
                        button.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onRecentCityClick(city);
                            }
                        });
                        recentRow.addView(button);
                    }
                }
                return recentRow;
            case TYPE_RECOMMEND:
                LinearLayout recommendRow = newRow();
                if (recommendList != null) {
                    for (final IfengProvince province : recommendList) {
                        TextView button = newText(province.getName());
                        button.setOnClickListener(v -> {
                            if (listener != null) {
                                listener.onProvinceClick(province);
                            }
                        });
                        recommendRow.addView(button);
                    }
                }
                return recommendRow;
            default:
                // Reuses the view the list passes in, since only station rows share this view
                // type.
                TextView row = convertView instanceof TextView ? (TextView) convertView : newText("");
                IfengProvince province = getItem(position);
                String letter = province == null ? null : province.getLetter();
                // A station with a letter reads as the letter, two spaces, then the name; a
                // station without one shows only its name.
                row.setText(TextUtils.isEmpty(letter) ? province.getName() : letter + "  " + province.getName());
                return row;
        }
    }

    public LinearLayout newRow() {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        return row;
    }

    public TextView newText(String text) {
        TextView view = new TextView(context);
        // Converts 12 dp to pixels for this screen, for example 24 px at a density of 2.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        // Uses 16 scaled pixels, so the user's font size setting applies.
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        view.setText(text);
        return view;
    }

    // ---- side bar ----

    @Override
    public Object[] getSections() {
        // The side bar's letters are the sections, so a section index is an index into
        // IfengSideBar.LETTERS.
        return IfengSideBar.LETTERS;
    }

    /** The first station under the side bar's letter, -1 when none. */
    @Override
    public int getPositionForSection(int sectionIndex) {
        // An out-of-range index or a null list gives -1.
        if (allProvinces == null || sectionIndex < 0 || sectionIndex >= IfengSideBar.LETTERS.length) {
            return -1;
        }
        String letter = IfengSideBar.LETTERS[sectionIndex];
        for (int i = 0; i < allProvinces.size(); i++) {
            // Letters compare without regard to case, and the first matching station wins because
            // the loop returns at once.
            if (letter.equalsIgnoreCase(allProvinces.get(i).getLetter())) {
                // Adds the offset, so station index 2 becomes list position 5.
                return i + FIXED_ROWS;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        // Fixed rows give no station and so a null letter, which skips the loop.
        IfengProvince province = getItem(position);
        String letter = province == null ? null : province.getLetter();
        for (int i = 0; letter != null && i < IfengSideBar.LETTERS.length; i++) {
            if (IfengSideBar.LETTERS[i].equalsIgnoreCase(letter)) {
                return i;
            }
        }
        // Fixed rows, stations without a letter, and letters that are not on the side bar all map
        // to section 0.
        return 0;
    }
}
