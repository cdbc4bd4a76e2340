/*
 * Single-column wheel picker dialog over a list of strings. An optional preselected item sets the
 * starting row, and it must be set before the dialog is first created, because initData reads it
 * once. Wheel movement keeps selectedItem in step with the current row and enlarges that row's
 * text. Confirm reports the item to the listener; confirm, cancel and taps outside the content
 * panel close the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortemex.news2.wheel.widget.views.WheelView;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class WheelPickerDialog extends Dialog implements View.OnClickListener {

    public Context context;

    public SelectListener selectListener;

    public ArrayList<String> items = new ArrayList<>();

    public WheelTextAdapter adapter;

    /**
     * Text size of the row matching the selection; other rows use normalTextSize.
     */
    public int selectedTextSize = 18;

    public int normalTextSize = 14;

    public String selectedItem;


    public View changeAddressLayout;
    public View childLayout;

    public TextView confirmButton;
    public TextView cancelButton;

    public WheelView wheelView;


    public WheelPickerDialog(Context context, ArrayList<String> items) {
        super(context, R.style.ShareDialog);
        this.context = context;
        this.items = items;
    }

    /**
     * A null or empty value is ignored and the previous selection is kept.
     */
    public void setSelectedItem(String selectedItem) {
        if (selectedItem != null && selectedItem.length() > 0) {
            this.selectedItem = selectedItem;
        }
    }

    public void setOnSelectListener(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wheelview_single);
        initView();
        initData();
    }

    private void initView() {
        wheelView = (WheelView) findViewById(R.id.wv_single);
        confirmButton = (TextView) findViewById(R.id.btn_myinfo_sure);
        cancelButton = (TextView) findViewById(R.id.btn_myinfo_cancel);
        changeAddressLayout = findViewById(R.id.ly_myinfo_changeaddress);
        childLayout = findViewById(R.id.ly_myinfo_changeaddress_child);

        changeAddressLayout.setOnClickListener(this);
        childLayout.setOnClickListener(this);

        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    private void initData() {

        // indexOf gives -1 when nothing is preselected or the item is absent. The fourth and fifth
        // adapter arguments receive the selected and normal text sizes.
        adapter = new WheelTextAdapter(context, items, items.indexOf(selectedItem), selectedTextSize, normalTextSize);

        wheelView.setVisibleItems(5);
        wheelView.setViewAdapter(adapter);
        wheelView.setCurrentItem(items.indexOf(selectedItem));

        // Updates selectedItem on every row change, so confirm reports the row under the wheel at
        // click time.
        wheelView.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                String selItem = (String) adapter.getItemText(wheel.getCurrentItem());
                selectedItem = selItem;
                updateTextSizes(selectedItem, adapter);
            }
        });

        wheelView.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            // Only restyles after a fling settles; selectedItem was already updated by the
            // changing listener.
            @Override
            public void onScrollingFinished(WheelView wheel) {
                String selItem = (String) adapter.getItemText(wheel.getCurrentItem());
                updateTextSizes(selItem, adapter);
            }
        });

    }

    /**
     * Every cached item view is cast to TextView, and each whose text equals value gets the large
     * size. Duplicate labels are all enlarged, and value must be non-null.
     */
    public void updateTextSizes(String value, WheelTextAdapter adapter) {

        ArrayList<View> itemsList = adapter.getItemViews();
        View item;
        TextView textView;

        for (int i = 0, b = itemsList.size(); i < b; i++) {
            item = itemsList.get(i);
            textView = (TextView) item;
            if (value.equals(textView.getText().toString())) {
                textView.setTextSize(selectedTextSize);
            } else {
                textView.setTextSize(normalTextSize);
            }
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v);
        // Confirm notifies the listener and then falls through to dismiss; cancel only dismisses.
        if (v == confirmButton) {
            if (null != selectListener) {
                selectListener.onSelected(selectedItem);
            }
        } else if (v == cancelButton) {

        } else if (v == childLayout) {
            NBSActionInstrumentation.onClickEventExit();
            return;
        } else {
            dismiss();
        }
        dismiss();
        NBSActionInstrumentation.onClickEventExit();
    }

    public interface SelectListener {
        void onSelected(String item);
    }

    public class WheelTextAdapter extends WheelAdapter {

        public ArrayList<String> items;

        public WheelTextAdapter(Context context, ArrayList<String> items, int currentItem, int currentValue, int labelsCount) {
            // Each row is inflated from item_birth_year, and its label goes into the tempValue
            // view.
            super(context, R.layout.item_birth_year, 0, currentItem, currentValue, labelsCount);
            this.items = items;
            setItemTextResource(R.id.tempValue);
        }

        @Override
        public int getItemsCount() {
            return items.size();
        }

        @Override
        public CharSequence getItemText(int index) {
            // Appending "" turns the item into text; a null item shows as "null".
            return items.get(index) + "";
        }

        @Override
        public View getItem(int index, View cachedView, ViewGroup parent) {
            return super.getItem(index, cachedView, parent);
        }
    }
}
