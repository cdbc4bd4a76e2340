/*
 * Maps each Preference to a view type by its style and binds question rows to their holders'
 * option views. The submit row's button is wired to submit. collectAnswers reads the choices back
 * from the isSelected flags of the options in data, so the answers reflect whatever the views left
 * there at submit time. submit either sends those answers or, when none exist and a
 * CancelDialogListener is set, stops and waits for confirmCancel. Both sending paths go through
 * send, which posts the JSON and finishes the activity.
 */
package com.tortemex.news2.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tortemex.news2.channel.entity.Preference;
import com.tortemex.news2.channel.entity.UserPreferenceQuestion;
import com.tortemex.news2.channel.holder.UserPreferenceSexViewHolder;
import com.tortemex.news2.channel.holder.UserPreferenceViewHolder;
import com.tortemex.news2.channel.util.ChannelItemRenderUtil;
import com.ifext.newvideo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The reading preference settings: a row a question (style "sex": the two-choice view, any other:
 * the options grid), then the confirm row (style "submit"). The rows only note the choices; confirm
 * sends every question's choices at once and closes the page. With nothing chosen at all, the page is
 * asked first (CancelDialogListener), and confirmCancel then sends the empty answer.
 */
public class UserPreferenceSettingAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View types. Any style other than "submit" or "sex", null included, falls to TYPE_MORE.
     */
    public static final int TYPE_SEX = 1;
    public static final int TYPE_MORE = 2;
    public static final int TYPE_SUBMIT = 3;

    /**
     * Asked to confirm that all preferences are dropped.
     */
    public interface CancelDialogListener {
        void showCancelDialog();
    }

    public final Context context;
    public final CancelDialogListener cancelDialogListener;
    /**
     * setData replaces null with an empty list, so getItemCount can call size().
     */
    public List<Preference> data = new ArrayList<>();

    public UserPreferenceSettingAdapter(Context context, CancelDialogListener cancelDialogListener) {
        this.context = context;
        this.cancelDialogListener = cancelDialogListener;
    }

    public void setData(List<Preference> data) {
        // The given list is kept, not copied, so later changes to it are what the rows and
        // collectAnswers see.
        this.data = data == null ? new ArrayList<>() : data;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // TextUtils.equals is null-safe, so a Preference with no style becomes TYPE_MORE.
        String style = data.get(position).getStyle();
        if (TextUtils.equals(style, "submit")) {
            return TYPE_SUBMIT;
        }
        return TextUtils.equals(style, "sex") ? TYPE_SEX : TYPE_MORE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_SEX) {
            return new UserPreferenceSexViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_list_user_preference_sex, parent, false));
        } else if (viewType == TYPE_MORE) {
            return new UserPreferenceViewHolder(LayoutInflater.from(context).inflate(R.layout.channel_list_user_preference, parent, false));
        }
        // The submit row is a plain holder with nothing to bind. Its button calls submit.
        View view = LayoutInflater.from(context).inflate(R.layout.added_left_submit_row, parent, false);
        // Wired once at creation, since onBindViewHolder does nothing for this row.
        view.findViewById(R.id.left_action).setOnClickListener(v -> submit());
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Preference preference = data.get(position);
        // The submit row matches neither holder class and is left as inflated.
        if (holder instanceof UserPreferenceSexViewHolder) {
            ((UserPreferenceSexViewHolder) holder).sexView.setData(preference);
        } else if (holder instanceof UserPreferenceViewHolder) {
            ((UserPreferenceViewHolder) holder).moreSelectedView.setData(preference);
        }
    }

    /**
     * One answer a question with a choice: its chosen option ids, joined by commas.
     */
    public final List<UserPreferenceQuestion> collectAnswers() {
        List<UserPreferenceQuestion> answers = new ArrayList<>();
        for (Preference preference : data) {
            // A question with no option list or no question id is skipped and never appears in the
            // answers.
            if (preference.getOption() == null || TextUtils.isEmpty(preference.getQuestionId())) {
                continue;
            }
            StringBuilder ids = new StringBuilder();
            for (Preference.Option option : preference.getOption()) {
                if (option != null && option.isSelected()) {
                    // A comma goes only between ids. Options 3 and 7 selected give "3,7"; only 7
                    // selected gives "7".
                    if (ids.length() > 0) {
                        ids.append(',');
                    }
                    ids.append(option.getItemId());
                }
            }
            // A question with no option selected adds no answer, so a form with nothing chosen
            // yields an empty list.
            if (ids.length() > 0) {
                UserPreferenceQuestion answer = new UserPreferenceQuestion();
                answer.setQuestionId(preference.getQuestionId());
                answer.setItemId(ids.toString());
                // The type is copied from the question's isMulti value.
                answer.setType(preference.getIsMulti());
                answers.add(answer);
            }
        }
        return answers;
    }

    public final void submit() {
        List<UserPreferenceQuestion> answers = collectAnswers();
        // With an empty list and no listener, the empty answer is sent straight away.
        if (answers.isEmpty() && cancelDialogListener != null) {
            cancelDialogListener.showCancelDialog();
            return;
        }
        send(answers);
    }

    /** The user confirmed dropping all preferences. */
    public void confirmCancel() {
        send(new ArrayList<>());
    }

    public final void send(List<UserPreferenceQuestion> answers) {
        // Serialised with Gson; an empty list becomes "[]".
        ChannelItemRenderUtil.submitUserPreference(new Gson().toJson(answers));
        // Closes the page only when the context is an Activity; otherwise the page stays open
        // after sending.
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }
}
