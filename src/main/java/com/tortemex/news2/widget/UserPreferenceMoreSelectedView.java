/*
 * Renders a preference question as a title over a grid of tappable options, lets the user pick one
 * option or several, and sends the picks as JSON. setData stores the Preference and then calls
 * renderQuestion and renderOptions. renderOptions builds optionList and inflates one grid item per
 * non-null option, tagging each item with its list index. Clicks change selection in optionList
 * and on the item view together, and updateSelectedCount keeps selectCount in step and tells the
 * SelectListener whether anything is selected. submitSelection reads optionList to build one
 * UserPreferenceQuestion, so it only sends something after setData has rendered options and at
 * least one is selected.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.channel.entity.UserPreferenceQuestion;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

import unnamed.ScreenUtil;

@NBSInstrumented
public class UserPreferenceMoreSelectedView extends LinearLayout {
    public GridLayout grlOption;
    public ImageView imgLeft;
    public boolean isMultiQuestion = false;
    public Preference preference;
    /**
     * Called on every change to selectCount, including each preselected option during rendering.
     */
    public SelectListener selectListener;
    public TextView tvOtherSetting;
    public TextView tvTitle;
    /**
     * The options the grid edits. In settings mode this is the Preference's own list, so taps
     * change that Preference's options. Otherwise it holds the results of clone(), and taps act on
     * those objects instead.
     */
    public List<Preference.Option> optionList;
    /**
     * The number of selected options. renderOptions rebuilds it and each click adjusts it. A value
     * above zero implies optionList was built, which submitSelection relies on.
     */
    public int selectCount = 0;

    public UserPreferenceMoreSelectedView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public UserPreferenceMoreSelectedView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    public void setOnUserPreferenceSexCallBack(SelectListener selectListener) {
        this.selectListener = selectListener;
    }

    public final void initViews(Context context) {
        // Inflated with no parent, so the layout's root params are not used until addView attaches
        // it as this view's only child.
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_preference_more_selected_item, (ViewGroup) null);
        addView(inflate);
        this.grlOption = (GridLayout) inflate.findViewById(R.id.user_preference_grl);
        this.imgLeft = (ImageView) inflate.findViewById(R.id.img_feedback_left_of_image);
        this.tvOtherSetting = (TextView) inflate.findViewById(R.id.other_setting_tv);
        this.tvTitle = (TextView) inflate.findViewById(R.id.user_preference_sex_title);
    }

    /**
     * Passing null re-renders the preference stored earlier. If none was ever stored, nothing is
     * drawn.
     */
    public void setData(Preference preference) {
        if (preference != null) {
            this.preference = preference;
        }
        if (this.preference == null) {
            return;
        }
        renderQuestion();
        renderOptions();
    }

    /**
     * Multi-select sends the comma-joined ids of all selected options. Single-select sends the id
     * of the first selected option, or an empty id if none is found. The payload is a one-element
     * list serialized with Gson.
     */
    public void submitSelection() {
        if (this.selectCount <= 0) {
            return;
        }
        // The options disappear once the answer is sent.
        this.grlOption.setVisibility(View.GONE);
        ArrayList arrayList = new ArrayList();
        UserPreferenceQuestion userPreferenceQuestion = new UserPreferenceQuestion();
        userPreferenceQuestion.setQuestionId(this.preference.getQuestionId());
        userPreferenceQuestion.setType(this.isMultiQuestion);
        if (this.isMultiQuestion) {
            userPreferenceQuestion.setItemId(joinSelectedIds(this.optionList));
        } else {
            int indexOfSelected = indexOfSelected(this.optionList);
            if (indexOfSelected != -1) {
                userPreferenceQuestion.setItemId(this.optionList.get(indexOfSelected).getItemId());
            } else {
                userPreferenceQuestion.setItemId("");
            }
        }
        arrayList.add(userPreferenceQuestion);
        ChannelItemRenderUtil.submitUserPreference(new Gson().toJson(arrayList));
    }

    /**
     * The title is cleared first so that a reused view never keeps an old question when the new
     * one is empty.
     */
    public final void renderQuestion() {
        String question = this.preference.getQuestion();
        this.tvTitle.setText("");
        if (!TextUtils.isEmpty(question)) {
            this.tvTitle.setText(question);
        }
        // In settings mode the title may use the screen width minus 30dp, and the left image and
        // the other-setting text are hidden. Otherwise the title is capped at 244dp.
        if (this.preference.isFromSetting()) {
            this.tvTitle.setMaxWidth(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 30.0f));
            this.imgLeft.setVisibility(View.GONE);
            this.tvOtherSetting.setVisibility(View.GONE);
            return;
        }
        this.tvTitle.setMaxWidth(ScreenUtil.dp2px(getContext(), 244.0f));
        this.tvOtherSetting.setVisibility(View.VISIBLE);
    }

    /**
     * A negative index changes nothing. This sets the model flag, the view's selected state, the
     * text color and the check icon together. The click handler reads the view's selected state
     * back to decide the next toggle. selectCount is left to the caller.
     */
    public final void setOptionChecked(TextView textView, ImageView imageView, View view, int index, boolean checked) {
        if (index >= 0) {
            this.optionList.get(index).setSelected(checked);
            view.setSelected(checked);
            textView.setTextColor(checked ? getContext().getResources().getColor(R.color.day_fff54343_night_D33939) : getContext().getResources().getColor(R.color.day_212223_night_CFCFD1));
            imageView.setVisibility(checked ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * If there are no options, this returns before the grid is cleared, so any earlier grid stays
     * on screen. Otherwise the grid and selectCount are reset and rebuilt from scratch.
     */
    public final void renderOptions() {
        int i = 0;
        if (this.preference.getOption() == null || this.preference.getOption().isEmpty()) {
            return;
        }
        this.isMultiQuestion = this.preference.getIsMulti();
        if (this.preference.isFromSetting()) {
            this.optionList = this.preference.getOption();
        } else {
            this.optionList = new ArrayList<>();
            for (Preference.Option option : this.preference.getOption()) {
                try {
                    this.optionList.add(option.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
        }
        int size = this.optionList.size();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        this.grlOption.removeAllViews();
        this.selectCount = 0;
        // three options per row
        int itemWidth = (ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 46.0f)) / 3;
        while (i < size) {
            Preference.Option option = this.optionList.get(i);
            if (option == null) {
                i++;
            } else {
                String title = option.getTitle();
                // The grid is passed as parent with attachToRoot false, so the item gets grid
                // layout params, which the MarginLayoutParams cast below needs. The item is added
                // to the grid later.
                View itemView = inflater.inflate(R.layout.user_preference_select_item, (ViewGroup) this.grlOption, false);
                itemView.setTag(Integer.valueOf(i));
                final TextView textView = (TextView) itemView.findViewById(R.id.check_title);
                final ImageView imageView = (ImageView) itemView.findViewById(R.id.check_iv);
                if (!TextUtils.isEmpty(title)) {
                    textView.setText(title);
                } else {
                    textView.setText("");
                }
                setOptionChecked(textView, imageView, itemView, i, option.isSelected());
                // initial=true only counts preselected options up. An unselected option never
                // drives the count below zero.
                updateSelectedCount(option.isSelected(), true);
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
                marginLayoutParams.width = itemWidth;
                // The first item of each row of three gets no left margin, so the row starts
                // flush.
                if (i % 3 == 0) {
                    marginLayoutParams.leftMargin = 0;
                }
                itemView.setOnClickListener(view -> {
                    NBSActionInstrumentation.onClickEventEnter(view);
                    int intValue = ((Integer) view.getTag()).intValue();
                    List<Preference.Option> list = this.optionList;
                    if (list == null || list.isEmpty()) {
                        NBSActionInstrumentation.onClickEventExit();
                        return;
                    }
                    // The toggle direction comes from the view's current selected state, not from
                    // the model.
                    boolean checked = !view.isSelected();
                    if (this.isMultiQuestion) {
                        setOptionChecked(textView, imageView, view, intValue, checked);
                        updateSelectedCount(checked, false);
                    } else {
                        handleSingleSelect(textView, imageView, view, intValue, checked);
                    }
                    NBSActionInstrumentation.onClickEventExit();
                });
                itemView.setLayoutParams(marginLayoutParams);
                this.grlOption.addView(itemView);
                i++;
            }
        }
    }

    /**
     * With initial false, a deselect decrements the count. Example: two preselected options give a
     * count of 2. Unchecking one leaves 1 and reports true. Unchecking the other leaves 0 and
     * reports false.
     */
    public final void updateSelectedCount(boolean selected, boolean initial) {
        if (selected) {
            this.selectCount++;
        } else if (!initial) {
            this.selectCount--;
        }
        if (this.selectCount == 0) {
            SelectListener selectListener = this.selectListener;
            if (selectListener != null) {
                selectListener.onSelected(this, false);
                return;
            }
            return;
        }
        SelectListener selectListener2 = this.selectListener;
        if (selectListener2 != null) {
            selectListener2.onSelected(this, true);
        }
    }

    /**
     * If nothing is selected, the tap is applied as is. If a different option is already selected,
     * the selection moves to the tapped one and the count stays 1. If the tapped option is the
     * selected one, it is unchecked and the count drops to zero.
     */
    public final void handleSingleSelect(TextView textView, ImageView imageView, View view, int index, boolean checked) {
        if (this.selectCount < 1) {
            setOptionChecked(textView, imageView, view, index, checked);
        } else {
            int indexOfSelected = indexOfSelected(this.optionList);
            if (indexOfSelected != index) {
                // move the single selection from the previously selected option to this one
                setOptionChecked(textView, imageView, view, index, true);
                // The previous item is found by its position in the grid, matched to its index in
                // optionList.
                View childAt = this.grlOption.getChildAt(indexOfSelected);
                if (childAt != null) {
                    setOptionChecked((TextView) childAt.findViewById(R.id.check_title), (ImageView) childAt.findViewById(R.id.check_iv), childAt, indexOfSelected, false);
                }
                // The return skips updateSelectedCount because one selection replaced another and
                // the count is unchanged.
                return;
            }
            setOptionChecked(textView, imageView, view, index, checked);
        }
        updateSelectedCount(checked, false);
    }

    /**
     * Returns the index of the first selected non-null option. It returns -1 for an empty list or
     * when nothing is selected.
     */
    public static int indexOfSelected(List<Preference.Option> list) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).isSelected()) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Joins the selected ids in list order. For example, options a, b, c with a and c selected
     * give "a,c". With nothing selected the result is "".
     */
    public static String joinSelectedIds(List<Preference.Option> list) {
        StringBuffer stringBuffer = new StringBuffer();
        for (Preference.Option option : list) {
            if (option != null && option.isSelected()) {
                if (!TextUtils.isEmpty(stringBuffer.toString())) {
                    stringBuffer.append(",");
                }
                stringBuffer.append(option.getItemId());
            }
        }
        return stringBuffer.toString();
    }

    public interface SelectListener {
        /**
         * selected is true while at least one option is selected.
         */
        void onSelected(View view, boolean selected);
    }
}
