/*
 * Builds views from a SurveyList and records one vote per question. bindData rebuilds rootView on
 * each call and ties every option view to its SurveyItem through the view's tag and a click
 * listener. choose then reads the survey field that bindData stored and the staticExtra field from
 * setStaticExtra. setStaticExtra must therefore run before a tap for its values to be sent.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.ResultArray;
import com.tortemex.news2.bean.SurveyItem;
import com.tortemex.news2.bean.SurveyList;
import com.tortemex.news2.survey.SurveyStaticExtra;

import java.util.List;

/**
 * A vote shown in a page (type 1: in an article's body): its title, then each question with its
 * options. Tapping an option chooses it for its question, once: the choice is marked and sent to
 * Config.surveySendUrl (the survey, question and option ids, with the page's statistic values).
 */
public class SurveyViewHelper {

    public final Activity activity;
    public final int type;
    public final LinearLayout rootView;
    public SurveyList survey;
    public SurveyStaticExtra staticExtra;

    public SurveyViewHelper(Activity activity, int type) {
        this.activity = activity;
        this.type = type;
        rootView = new LinearLayout(activity);
        rootView.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(15);
        rootView.setPadding(padding, padding, padding, padding);
    }

    public View getRootView() {
        return rootView;
    }

    public void setStaticExtra(SurveyStaticExtra staticExtra) {
        this.staticExtra = staticExtra;
    }

    public void bindData(SurveyList survey) {
        this.survey = survey;
        // The old views are cleared first, so binding again replaces the content rather than
        // appending to it; a null survey leaves the view empty.
        rootView.removeAllViews();
        if (survey == null) {
            return;
        }
        if (survey.getSurveyinfo() != null && !TextUtils.isEmpty(survey.getSurveyinfo().getTitle())) {
            rootView.addView(text(survey.getSurveyinfo().getTitle(), 17));
        }
        if (survey.getResult() == null) {
            return;
        }
        for (ResultArray question : survey.getResult()) {
            // A question whose option list is null is skipped whole, its question text included,
            // so it shows nothing.
            if (question == null || question.getOption() == null) {
                continue;
            }
            if (!TextUtils.isEmpty(question.getQuestion())) {
                rootView.addView(text(question.getQuestion(), 15));
            }
            LinearLayout options = new LinearLayout(activity);
            options.setOrientation(LinearLayout.VERTICAL);
            for (SurveyItem option : question.getOption()) {
                if (option == null) {
                    continue;
                }
                TextView optionView = text(option.getTitle(), 15);
                optionView.setGravity(Gravity.CENTER);
                // The selected state mirrors the data, so a survey that was already answered shows
                // its choice again when it is bound.
                optionView.setSelected(option.isChecked());
                // The tag lets choose find, by identity, the child view that belongs to the chosen
                // option.
                optionView.setTag(option);
                optionView.setOnClickListener(v -> choose(question, option, options));
                options.addView(optionView);
            }
            rootView.addView(options);
        }
    }

    /** Chooses the option of the question, unless one is chosen already, and sends the vote. */
    public final void choose(ResultArray question, SurveyItem option, LinearLayout optionViews) {
        List<SurveyItem> all = question.getOption();
        // Any checked option in the question ends the call, so a second tap, or a tap on a
        // question bound as already answered, sends nothing.
        for (SurveyItem item : all) {
            if (item != null && item.isChecked()) {
                return;
            }
        }
        option.setChecked(true);
        for (int i = 0; i < optionViews.getChildCount(); i++) {
            // This is a reference comparison: only the view whose tag is this very SurveyItem
            // becomes selected, and every other option view is cleared.
            optionViews.getChildAt(i).setSelected(optionViews.getChildAt(i).getTag() == option);
        }
        // A missing survey info sends an empty survey id instead of failing; a missing staticExtra
        // likewise sends an empty recomToken and simid.
        String surveyId = survey.getSurveyinfo() == null ? "" : survey.getSurveyinfo().getId();
        CommentActions.post(Config.surveySendUrl, CommentActions.params("surveyid", surveyId,
                "questionid", question.getQuestionid(), "itemid", option.getItemid(),
                "recomToken", staticExtra == null ? "" : staticExtra.getRecomToken(),
                "simid", staticExtra == null ? "" : staticExtra.getSimid()));
    }

    public final TextView text(String text, int sp) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setPadding(0, dp(6), 0, dp(6));
        return view;
    }

    public final int dp(float dp) {
        // Converts dp to pixels at the display density, truncating the result; for example, 15 dp
        // at density 2.0 gives 30 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, activity.getResources().getDisplayMetrics());
    }
}
