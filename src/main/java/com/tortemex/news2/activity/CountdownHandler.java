/*
 * Steps the MarketForecast screen's timers on the looper of the thread that created it, reading
 * and writing the activity's public fields instead of keeping state of its own. A 101 message
 * moves startTime one step toward endTime and, while time remains, posts itself again a second
 * later. A 102 message calls back into loadMarketData.
 */
package com.tortemex.news2.activity;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import com.ifext.newvideo.R;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInspect;
import com.networkbench.agent.impl.instrumentation.NBSRunnableInstrumentation;

import unnamed.DateUtil;

@NBSInstrumented
public class CountdownHandler extends Handler {

    public transient NBSRunnableInspect nbsHandler;
    private final MarketForecast marketForecast;

    public CountdownHandler(MarketForecast activity) {
        nbsHandler = new NBSRunnableInspect();
        marketForecast = activity;
    }

    // 101 ticks the game countdown once a second, 102 reloads the market data
    @Override
    public void handleMessage(@NonNull Message msg) {
        NBSRunnableInstrumentation.preRunMethod(this);
        switch (msg.what) {
            case 101:
                marketForecast.startTime += 1;
                // The countdown stops once nothing remains. For example, endTime 160 and startTime
                // 159 become 160 and 160, a difference of 0, so the stopped text shows,
                // gameStarted is cleared and no further 101 is posted.
                if (marketForecast.endTime - marketForecast.startTime > 0) {
                    marketForecast.gameTimeView.setText(marketForecast.getString(R.string.market_game_time, DateUtil.formatTime(marketForecast.endTime, "MM月dd日")) + DateUtil.formatCountdown(marketForecast.endTime - marketForecast.startTime));
                    sendEmptyMessageDelayed(101, 1000);
                } else {
                    marketForecast.gameStarted = false;
                    marketForecast.gameTimeView.setText("今日预测已停止，13：05开启下一场预测");
                }
                break;
            case 102:
                marketForecast.loadMarketData();
                break;
        }
        NBSRunnableInstrumentation.sufRunMethod(this);
    }
}
