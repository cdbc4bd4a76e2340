/*
 * Shows a question with exactly two options and records a single choice between them. The first
 * option is bound to the widgets named for "man" and the second to those named for "woman".
 * setData stores the Preference, renderTitle sizes and fills the title, and bindOptions fills both
 * labels and check marks and attaches click listeners to the two switch images. A click goes
 * through onOptionClicked, which marks exactly one option selected, notifies the listener,
 * refreshes both check marks and, outside settings mode, sends the choice through submitAnswer.
 */
package com.tortemex.news2.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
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
public class UserPreferenceSexView extends LinearLayout {
    public ImageView imgLeft;
    public Preference preference;
    public SexSelectListener selectListener;
    public ImageView switchManIv;
    public ImageView switchWomanIv;
    public TextView tvManTv;
    public TextView tvOtherSetting;
    public TextView tvTitle;
    public TextView tvWomanTv;
    public ImageView womanCheckView;
    public ImageView manCheckView;

    public interface SexSelectListener {
        void onSelected(View view);
    }

    public UserPreferenceSexView(Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, -1);
    }

    public UserPreferenceSexView(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        initViews(context);
    }

    public void setOnUserPreferenceSexCallBack(SexSelectListener sexSelectListener) {
        this.selectListener = sexSelectListener;
    }

    public final void initViews(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.user_preference_sex_item, null);
        addView(inflate);
        this.tvTitle = (TextView) inflate.findViewById(R.id.user_preference_sex_title);
        this.imgLeft = (ImageView) inflate.findViewById(R.id.img_feedback_left_of_image);
        this.switchManIv = (ImageView) inflate.findViewById(R.id.switch_man_iv);
        this.switchWomanIv = (ImageView) inflate.findViewById(R.id.switch_woman_iv);
        this.tvManTv = (TextView) inflate.findViewById(R.id.switch_man_tv);
        this.tvWomanTv = (TextView) inflate.findViewById(R.id.switch_woman_tv);
        this.manCheckView = (ImageView) inflate.findViewById(R.id.man_check_iv);
        this.womanCheckView = (ImageView) inflate.findViewById(R.id.woman_check_iv);
        this.tvOtherSetting = (TextView) inflate.findViewById(R.id.other_setting_tv);
    }

    /**
     * Passing null re-renders the stored preference. If none was ever stored, nothing happens.
     */
    public void setData(Preference preference) {
        if (preference != null) {
            this.preference = preference;
        }
        if (this.preference == null) {
            return;
        }
        renderTitle();
        bindOptions(this.preference);
    }

    public final void renderTitle() {
        // In settings mode the title may use the screen width minus 30dp and the side views are
        // hidden. Otherwise the title is capped at 244dp.
        if (this.preference.isFromSetting()) {
            this.tvTitle.setMaxWidth(ScreenUtil.getScreenWidth(getContext()) - ScreenUtil.dp2px(getContext(), 30.0f));
            this.imgLeft.setVisibility(View.GONE);
            this.tvOtherSetting.setVisibility(View.GONE);
        } else {
            this.tvTitle.setMaxWidth(ScreenUtil.dp2px(getContext(), 244.0f));
            this.tvOtherSetting.setVisibility(View.VISIBLE);
        }
        String question = this.preference.getQuestion();
        // The title is cleared first so an empty question does not leave an older title showing.
        this.tvTitle.setText("");
        if (!TextUtils.isEmpty(question)) {
            this.tvTitle.setText(question);
        }
    }

    /**
     * Returns without changing labels or listeners unless the list has exactly two non-null
     * options. When called from setData, the parameter and the field refer to the same preference.
     */
    public final void bindOptions(final Preference preference) {
        List<Preference.Option> option = this.preference.getOption();
        if (option == null || option.size() != 2) {
            return;
        }
        final Preference.Option firstOption = option.get(0);
        final Preference.Option secondOption = option.get(1);
        if (firstOption == null || secondOption == null) {
            return;
        }
        String title = firstOption.getTitle();
        String title2 = secondOption.getTitle();
        this.tvManTv.setText("");
        this.tvWomanTv.setText("");
        if (!TextUtils.isEmpty(title)) {
            this.tvManTv.setText(title);
        }
        if (!TextUtils.isEmpty(title2)) {
            this.tvWomanTv.setText(title2);
        }
        // The check marks start from the options' stored selection flags.
        this.manCheckView.setVisibility(firstOption.isSelected() ? View.VISIBLE : View.GONE);
        this.womanCheckView.setVisibility(secondOption.isSelected() ? View.VISIBLE : View.GONE);
        // The first switch passes firstSelected=true and the second passes false. Both listeners
        // capture the same two Option objects.
        this.switchManIv.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onOptionClicked(preference, firstOption, secondOption, view, true);
            NBSActionInstrumentation.onClickEventExit();
        });
        this.switchWomanIv.setOnClickListener(view -> {
            NBSActionInstrumentation.onClickEventEnter(view);
            onOptionClicked(preference, firstOption, secondOption, view, false);
            NBSActionInstrumentation.onClickEventExit();
        });
    }

    /**
     * Selection is exclusive: one option is set and the other cleared. The flags are written to
     * the Option objects taken from the preference, so the Preference reflects the choice. The
     * listener is notified before the check marks are refreshed.
     */
    public final void onOptionClicked(Preference preference, Preference.Option option, Preference.Option option2, View view, boolean firstSelected) {
        if (firstSelected) {
            option.setSelected(true);
            option2.setSelected(false);
        } else {
            option.setSelected(false);
            option2.setSelected(true);
        }
        SexSelectListener sexSelectListener = this.selectListener;
        if (sexSelectListener != null) {
            sexSelectListener.onSelected(view);
        }
        this.manCheckView.setVisibility(option.isSelected() ? View.VISIBLE : View.GONE);
        this.womanCheckView.setVisibility(option2.isSelected() ? View.VISIBLE : View.GONE);
        // In settings mode no answer is sent from here.
        if (!preference.isFromSetting()) {
            submitAnswer(preference.getQuestionId(), firstSelected ? option.getItemId() : option2.getItemId(), preference.getIsMulti());
        }
    }

    /**
     * Nothing is sent when either the question id or the item id is empty. The payload is a
     * one-element list serialized with Gson, with the multi flag stored as its type.
     */
    public final void submitAnswer(String questionId, String itemId, boolean isMulti) {
        if (TextUtils.isEmpty(questionId) || TextUtils.isEmpty(itemId)) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        UserPreferenceQuestion userPreferenceQuestion = new UserPreferenceQuestion();
        userPreferenceQuestion.setQuestionId(questionId);
        userPreferenceQuestion.setItemId(itemId);
        userPreferenceQuestion.setType(isMulti);
        arrayList.add(userPreferenceQuestion);
        ChannelItemRenderUtil.submitUserPreference(new Gson().toJson(arrayList));
    }
}
