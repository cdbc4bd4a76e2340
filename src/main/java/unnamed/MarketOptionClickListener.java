/*
 * Binds one stake view of the market bet dialog to a click. The listener keeps the activity, the
 * dialog and its views as they were given when it was created. On each tap it passes them, with
 * the tapped view, to MarketForecast.selectCoinOption, which does all the work.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.tortemex.news2.activity.MarketForecast;

/**
 * A tap on one of the stakes of the market bet dialog selects it (MarketForecast.selectCoinOption).
 */
public class MarketOptionClickListener implements View.OnClickListener {
    private final MarketForecast activity;
    private final TextView option;
    private final boolean isUp;
    private final TextView jumpView;
    private final TextView gameButton;
    private final Dialog dialog;
    private final TextView[] options;

    public MarketOptionClickListener(MarketForecast activity, TextView option, boolean isUp, TextView jumpView, TextView gameButton,
                                     Dialog dialog, TextView[] options) {
        this.activity = activity;
        this.option = option;
        this.isUp = isUp;
        this.jumpView = jumpView;
        this.gameButton = gameButton;
        this.dialog = dialog;
        this.options = options;
    }

    @Override
    public void onClick(View v) {
        // The tapped view v is passed along with option, so the activity gets both.
        activity.selectCoinOption(option, isUp, jumpView, gameButton, dialog, options, v);
    }
}
