/*
 * Collects client statistics as text records and posts them in batches. Each record helper builds
 * a params string of key=value fields joined by "$", with values URL-encoded by processValue, and
 * hands it to record(type, params). That method stamps the line with the time in seconds and
 * queues it. flush() drains the queue into one form post, and record calls it itself once the
 * queue reaches MAX_PENDING_RECORDS. The current page fields and the timers (startTime,
 * resumeTime, duration) are shared static state: recordPageView and startChannelRecord move the
 * current page, and the timer methods move the marks.
 */
package com.tortemex.news2.util;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortemex.news2.Config;
import com.tortemex.news2.bean.Channel;
import com.tortemex.news2.channel.entity.ChannelItemBean;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import unnamed.HttpClient;
import unnamed.Logger;

/**
 * Client-side statistics: the names of pages, actions and tags that records carry, the page and
 * stay timers the screens share, and the record queue. Records are lines "type#params#time"; they
 * are collected and posted as one form (field "records") to staticsPostUrl (the "statics_post"
 * address of the client config, else Config.statisticUrl) by flush(), or when the queue is full.
 */
public class StatisticUtil {
    /**
     * Log tag for the debug line of each record and for the warning about a missing statistic id.
     */
    public static final String TAG = "StatisticUtil";

    /** Records kept before the queue is posted on its own. */
    public static final int MAX_PENDING_RECORDS = 20;

    /** Page types. */
    public enum StatisticPageType {
            acquaint, aoyun, article, audiocate, audiomy, audiomysub, back_lgp, back_sy,
            binding, bindsafe, btnsv, cardlist, ch, changecode, changedesc, changeedit,
            chvideo, clip_pic, clip_video, cmg, coldsv, comment, commentManagerDetail, comment_detail,
            comment_inner, contents, ctp, dl, dl_hot, dl_set, dpyc_dec, dpyc_home,
            dpyc_rise, dpyc_rule, followlist, gift, guess, lgp, like_list, likelist,
            liveoff, liveon, login_dl, msub, msub_hot, msub_set, msub_topic, newscard,
            newsgroup, ngmode, ngr, noid, notice, onequick_dl, onequick_success, originallist,
            other, pgplay, ph, phoenixTvdetail, phone_success, phtv, phtvmedia, pic,
            push_back, qq_success, readset, sc, scml, search, set, sharecard,
            shortdoc, shortlist, shot, solovideo, square, sub, survey, sv,
            talk, teen_model_in, topic, update_now, valueOf, vch, video, videoimmersion,
            videolist, vipbuy, viphome, vlive, vliveback, web, weibo_success, wx_success,
            ys, yz
    }

    /** Action types of action records. */
    public enum StatisticRecordAction {
            _gotojob, _job, _job2, _job2succ, _job2succ_video, _job2succ_videosucc, _job2succ_x, _jobsucc,
            _jobsucc_next, _jobsucc_video, _jobsucc_videosucc, _jobsucc_x, _jobsucc_y, act_copy, act_share, act_srh,
            act_typo, action, adclose, adjump, advjob_gotojob, advjob_job, advjob_limitcash, advjob_limitcash_y,
            aloc, audiokill, audiolist, audionext, audiospeed, audiost, audiostart, audiostop,
            audiotime, bindstate, bonus, btnbind, btnchk, btnlogin, btnrecmd, btnset,
            btnsub, btnsv, btnunsub, btnvc, cacnelvote, call_now, canclevote, castscreen,
            castscreen_false, castscreen_true, cdr, chamrk, changenow, chsub, chunsub, ckad,
            close_popup, closecomment, codetail_camera, codetail_cross, codetail_emo, codetail_gif, codetail_photo, codetail_sendemo,
            codetail_voice, cpurl, daily, daymode, deletecomment, deploy_docid, dislike, dislikecard,
            dlresult, download, dpyc_add, dpyc_less, duration, easyearn_todo, editch, exitbdp,
            fic_entrance, fin_open, fin_trade, flipcard_1, flipcard_10, flipcard_100, flipcard_1000, flipcard_1000_video,
            flipcard_1000_video_x, flipcard_1000_video_y, flipcard_100_video, flipcard_100_video2, flipcard_100_video2_x, flipcard_100_video2_y, flipcard_100_video_x, flipcard_10_video,
            flipcard_10_video2, flipcard_10_video2_x, flipcard_10_video2_y, flipcard_10_video_x, floatad, fnch, follow, font_,
            font_set, fontsize_1, fontsize_2, fontsize_3, fontsize_4, forget_password, fullscreen, get_code,
            getcamera, getexist, getpic, gift_lamb, gift_subnav, gift_subnav_hotsrh, htrank, huigu,
            inews, keywd, left, level_person, lgp_onequick, lgp_rulesagree, lgp_rulespop, lgp_rulespop_agree,
            lgp_rulespop_refuse, lgp_x, limitgift_pop, livepopoff, livepopon, liveturn, lockread, login,
            meidal_see, message_del, more_ch, myaccount, newuser, newuser_getcash_pop, newuser_getcash_video, newuser_getcash_videosucc,
            nightmode, nowpay, onequick, opennow, opvideo, permguid, phlive_list, phlive_past,
            pnp, popagree, popdisagree, popwin, push_negative, pushback, pushoff, pushon,
            rdislike, readmore_below, readmore_comment, readrecord, refresh, related_more, remind_off, remind_on,
            renewnow, repeat, replayclick, reply, revoke, right, setbdph, setpw,
            share, sharehotcard, sharescreen, simpleearn_todo, sound, speed, stocks_click, store,
            success_code, swloc, swlocvct, teen_model_close, teen_model_open, tmrank, tobind, tz_hspot,
            udpc, unbtnset, upvideo_off, upvideo_start, upvideo_stop, upvideo_title, upvote, v_more,
            vch_add, vch_editch, weather, wkup, wzbvideo
    }

    /** Ids of pages that have no content id of their own. */
    public enum SpecialPageId {
            audiosrh, bind_1, bind_2, closepush_stay, exclusive_list, fbk, guide_popup, help,
            lockscreen, medal_xzpop, my_fans, my_hobby, my_message, my_money, my_reply, my_upvote,
            negative_1, negative_push, phlive_detail, push_readhis, remind_update, right_popup, secret_popup, srh,
            srh_v, srhkey, updetail_, vsearch
    }

    /** Tags: where on a page a click or share came from. */
    public enum TagId {
            t10, t12, t14, t17, t20, t21, t23, t27,
            t28, t29, t31, t33, t38, t40, t41, t44,
            t45, t52, t54, t56, t57, t69, t70, t71,
            t72, t73, t74, t78, t80, t82, t84, t85,
            t87, t_vote
    }

    /** How an action was triggered. */
    public enum ActionPty {
            active, auto, ch, no, pop, pw, qq, swb,
            wxgf, yes
    }

    public enum ActionChty {
            other
    }

    public enum ActionId {
            permguid, tz_set
    }

    public enum EndStatus {
            back
    }

    public enum PayType {
            WeiXin
    }

    public enum StatisticVType {
            audio
    }

    /** Article types; the abbreviation is the item type the server sends. */
    public enum ArticleType {
        /**
         * Within this class, only ADVERT's abbreviation is read, by isAdType.
         */
        NORMAL_ARTICLE("doc"), SLIDE("slide"), PHVIDEO("phvideo"), NEW_TOPIC("topic2"), ADVERT("advert");

        public final String abbreviation;

        ArticleType(String abbreviation) {
            this.abbreviation = abbreviation;
        }

        public String getAbbreviation() {
            return abbreviation;
        }
    }

    /** Addresses from the client config ("statics", "statics_post"); null until it is loaded. */
    public static String staticsUrl;
    public static String staticsPostUrl;

    /** Current page, set by the screen that is showing. */
    public static String currentPageId;
    /**
     * recordPageView writes currentPageId and currentPageType. currentPageId also becomes the ref
     * of the next page record, and the page or ref of exposure and exit records.
     */
    public static String currentPageType;
    public static String currentPage;
    public static String currentRef;
    public static String currentDocId;
    public static String pageId;
    public static String pageType;
    public static String pageRef;
    public static String sysMsgPageId;
    public static String sysMsgPageType;

    /** Page to report again when the user comes back to it. */
    public static String backPageId;
    public static String backPageType;
    public static String backPageRef;
    public static String backPageSrc;
    public static String backgroundPageId;
    public static String backgroundPageType;

    /**
     * Back flags around the page records. isBack: a page was left with back (or closed), so the
     * tab (or channel page) shown again sends its page record with ref "back".
     * backStatisticPending: the same for a page opened from the user centre.
     * needBackStatistic: the app came back from the background, so the page shown again sends it.
     * No page reads the others.
     */
    public static boolean isBack;
    public static boolean needBackStatistic;
    public static boolean needResumeStatistic;
    public static boolean backStatisticPending;
    public static boolean backFromGuess;
    public static boolean guessPending;
    public static boolean inBackground;
    public static boolean ifengHotBack;
    public static boolean skipPageEndFlag;

    /**
     * startTime marks when the current timing began, resumeTime marks the last return to the
     * foreground, and duration is the time added up so far in milliseconds.
     */
    public static long startTime;
    public static long resumeTime;
    public static long duration;
    public static long stayTime;

    /** Statistic id of the item being played or read. */
    public static String currentStatisticId;
    /** An "end" record waiting for the app to end its session (see endDelayedStatistic). */
    public static String delayedStatistic;
    /**
     * While this is null, getPty reports "auto".
     */
    public static String pty;

    /**
     * Guarded by its own monitor. Each line is "type#params#seconds", and lines are appended in
     * call order.
     */
    public static final List<String> pendingRecords = new ArrayList<>();

    /**
     * Sets both marks to now without touching duration; resetStartTime does the same and also
     * zeroes duration.
     */
    public static void init(Context context) {
        startTime = System.currentTimeMillis();
        resumeTime = startTime;
    }

    /**
     * The "in" record carries the fresh start mark in seconds, so it has to come after
     * resetStartTime.
     */
    public static void onAppStart() {
        resetStartTime();
        record("in", "time=" + startTime / 1000);
    }

    public static void onAppForeground() {
        refreshResumeTime();
        needBackStatistic = true;
    }

    // ---- values ----

    /**
     * A value as it goes into a "k=v&" string: null becomes "", anything else is URL-encoded in
     * UTF-8.
     */
    public static String processValue(String value) {
        if (value == null) {
            return "";
        }
        // Encoding turns "#", "$", "&", "=" and line breaks into %XX, so a value cannot break the
        // record's separators; "a b" becomes "a+b". Every Java platform must support UTF-8, so the
        // fallback to the raw value only satisfies the checked exception.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /** A statistic id: null becomes "", and spaces are dropped. */
    public static String buildStatisticId(String id) {
        // "ab c d" becomes "abcd". Only the space character is removed, not tabs or other
        // whitespace.
        return id == null ? "" : id.replace(" ", "");
    }

    public static String normalizeId(String id) {
        return buildStatisticId(id);
    }

    public static String toStatisticId(String id) {
        return buildStatisticId(id);
    }

    /** Notes the statistic id of the item now shown; a record without one is logged. */
    public static String recordStatisticId(String id) {
        // An empty or null id is only logged; it is still stored as currentStatisticId and
        // returned unchanged.
        if (TextUtils.isEmpty(id)) {
            reportMissingStatisticId(id);
        }
        currentStatisticId = id;
        return id;
    }

    /**
     * setCurrentStatisticId, checkStatisticId, getVideoIdById and handleRefId all do what
     * recordStatisticId does, so each of them overwrites currentStatisticId.
     */
    public static String setCurrentStatisticId(String id) {
        return recordStatisticId(id);
    }

    public static String checkStatisticId(String id) {
        return recordStatisticId(id);
    }

    public static String getVideoIdById(String id) {
        return recordStatisticId(id);
    }

    public static String handleRefId(String id) {
        return recordStatisticId(id);
    }

    public static void reportMissingStatisticId(String id) {
        // The warning names the page held in currentPageId at the time of the call.
        Logger.warn(TAG, "statistic id missing (" + id + ") on page " + currentPageId);
    }

    public static boolean isAdType(String type) {
        // Compares against "advert"; a null type gives false.
        return ArticleType.ADVERT.getAbbreviation().equals(type);
    }

    public static String getPty() {
        return pty == null ? ActionPty.auto.toString() : pty;
    }

    /** Milliseconds as seconds with one decimal, the form records carry ("12.3"). */
    public static String formatDuration(long millis) {
        // Negative values are clamped to 0, and Locale.US keeps the decimal point a dot: 12345 ms
        // gives "12.3", 12360 ms gives "12.4", and -50 gives "0.0".
        return String.format(Locale.US, "%.1f", Math.max(0L, millis) / 1000f);
    }

    /**
     * The int millis widen to long before the same formatting.
     */
    public static String formatPlayDuration(int millis) {
        return formatDuration(millis);
    }

    // ---- timers ----

    public static long getStartTime() {
        return startTime;
    }

    public static void resetStartTime() {
        startTime = System.currentTimeMillis();
        resumeTime = startTime;
        duration = 0L;
    }

    /** Adds the time since the start mark to the duration, then moves the mark to now. */
    public static void addElapsedToDuration() {
        // The total must be taken before resetStartTime, which zeroes duration, and written back
        // afterwards. With duration 3000 and startTime 2000 ms ago, duration becomes 5000 and the
        // new mark is now.
        long total = duration + (System.currentTimeMillis() - startTime);
        resetStartTime();
        duration = total;
    }

    public static long getResumeTime() {
        return resumeTime;
    }

    /**
     * Moves only resumeTime; startTime and duration are left as they were.
     */
    public static void refreshResumeTime() {
        resumeTime = System.currentTimeMillis();
    }

    public static long getDuration() {
        return duration;
    }

    /**
     * Overwrites the total directly, and the next addElapsedToDuration adds to this value.
     */
    public static void setDuration(long value) {
        duration = value;
    }

    public static long getStayTime() {
        return stayTime;
    }

    public static void setStayTime(long value) {
        stayTime = value;
    }

    public static boolean hasDelayedStatistic() {
        return delayedStatistic != null;
    }

    /** Sends the waiting "end" record, if any, and posts the queue. */
    public static void endDelayedStatistic() {
        // The field is cleared before record runs, so a second call sends no end record until a
        // new one is set.
        String params = delayedStatistic;
        delayedStatistic = null;
        if (params != null) {
            record("end", params);
        }
        // The queue is posted even when no end record was waiting.
        flush();
    }

    // ---- records ----

    public static void record(StatisticRecordAction action, String params) {
        // The enum's name becomes the record type; for example, fnch gives "fnch#...".
        record(String.valueOf(action), params);
    }

    public static void recordAction(StatisticRecordAction action, String params) {
        record(action, params);
    }

    public static void recordLogin(StatisticRecordAction action, String params) {
        record(action, params);
    }

    public static void recordLogin(Context context) {
        // type is the simple class name of the given context; a null context gives "type=".
        record(StatisticRecordAction.login, "type=" + pageName(context));
    }

    public static void recordLoginPage(Context context) {
        // Records the login page as a page view of type lgp, which also makes it the current page.
        recordPageView(pageName(context), StatisticPageType.lgp.toString());
    }

    public static void sendLoginStatistic(Context context) {
        recordLogin(context);
    }

    public static void recordPageView(String id, String type) {
        // The ref is read before currentPageId is overwritten, so each page record names the page
        // shown before it: opening B after A gives "id=B$type=...$ref=A".
        record("page", "id=" + processValue(id) + "$type=" + processValue(type) + "$ref=" + processValue(currentPageId));
        currentPageId = id;
        currentPageType = type;
    }

    public static void reportPage(String id, String type) {
        recordPageView(id, type);
    }

    public static void sendPageStatistic(String id, String type) {
        recordPageView(id, type);
    }

    public static void recordPageAction(String id, String type) {
        // Unlike recordPageView, this leaves the current page unchanged.
        record(StatisticRecordAction.action, "id=" + processValue(id) + "$type=" + processValue(type));
    }

    public static void sendItemStatistic(ChannelItemBean item, String pageId) {
        // A null item records nothing.
        if (item == null) {
            return;
        }
        // id is the item's statistic id and docid its document id. pageId here is the parameter,
        // not the static field.
        record("item", "id=" + processValue(item.getStaticId()) + "$docid=" + processValue(item.getDocumentId())
                + "$ref=" + processValue(pageId));
    }

    public static void recordExit(Intent intent) {
        // from is the Intent's action, or empty when intent is null; ref is the current page.
        record("end", "ref=" + processValue(currentPageId) + "$from=" + (intent == null ? "" : processValue(intent.getAction())));
    }

    public static void recordReadProgress(String id, String simId, String recomToken, double progress) {
        // The rate keeps two decimals: 0.456 gives "0.46".
        record("readrate", "id=" + processValue(id) + "$simid=" + processValue(simId) + "$rtoken=" + processValue(recomToken)
                + "$rate=" + String.format(Locale.US, "%.2f", progress));
    }

    public static void reportDuration(String type, String id, long durationMillis, String recomToken, String simId) {
        // sec is in seconds with one decimal, from formatDuration: 65432 ms gives "sec=65.4".
        record(StatisticRecordAction.duration, "type=" + processValue(type) + "$id=" + processValue(id) + "$sec="
                + formatDuration(durationMillis) + "$rtoken=" + processValue(recomToken) + "$simid=" + processValue(simId));
    }

    public static void reportPageStay(String type, String id, long durationMillis, String recomToken, String simId) {
        reportDuration(type, id, durationMillis, recomToken, simId);
    }

    public static void reportReadDuration(String type, String id, long durationMillis, String recomToken, String simId) {
        // A null type falls back to "article".
        reportDuration(type == null ? StatisticPageType.article.toString() : type, id, durationMillis, recomToken, simId);
    }

    public static void recordSubscribeAction(StatisticRecordAction action, String id, boolean custom, String type) {
        // custom goes out as "1" or "0".
        record(action, "id=" + processValue(id) + "$custom=" + (custom ? "1" : "0") + "$type=" + processValue(type));
    }

    public static void recordChannelAction(StatisticRecordAction action, String name, boolean fixed, String type) {
        // Channel actions reuse the subscribe format, with the name as id and fixed as custom.
        recordSubscribeAction(action, name, fixed, type);
    }

    public static void startChannelRecord(Channel channel) {
        // Restarts the timers for the new channel and makes it the current page without sending a
        // page record, so the next recordPageView uses this channel as its ref.
        resetStartTime();
        // A null channel leaves currentPageId null, which processValue later writes as "".
        currentPageId = channel == null ? null : channel.getId();
        currentPageType = StatisticPageType.ch.toString();
    }

    public static void recordChannelSwitch(Channel from, Channel to, String type) {
        // channelId turns a null channel into "", so either end may be empty.
        record(StatisticRecordAction.fnch, "from=" + processValue(channelId(from)) + "$to=" + processValue(channelId(to))
                + "$type=" + processValue(type));
    }

    public static void recordChannelDuration(Channel channel, String ref, long durationMillis, String recomToken, String simId) {
        // The record's type is always ch, and its id is the channel's.
        reportDuration(StatisticPageType.ch.toString(), channelId(channel), durationMillis, recomToken, simId);
    }

    public static void recordPageNum(Channel channel, String id, int page) {
        // A null id falls back to the channel's id; recordScrollDepth does the same under type
        // scroll.
        record("pagenum", "id=" + processValue(id == null ? channelId(channel) : id) + "$page=" + page);
    }

    public static void recordScrollDepth(Channel channel, String id, int page) {
        record("scroll", "id=" + processValue(id == null ? channelId(channel) : id) + "$page=" + page);
    }

    public static void reportChannelChange(List<Channel> selected, List<Channel> subscribed) {
        StringBuilder ids = new StringBuilder();
        if (subscribed != null) {
            for (Channel channel : subscribed) {
                // Ids are joined with commas in list order, and the joined string is encoded as
                // one value, so the commas go out as %2C.
                ids.append(ids.length() == 0 ? "" : ",").append(channelId(channel));
            }
        }
        // changed is "1" when selected is non-null and differs from subscribed by List.equals,
        // which compares element by element in order. A reordered list therefore counts as
        // changed, and a null selected gives "0".
        record(StatisticRecordAction.editch, "ch=" + processValue(ids.toString()) + "$changed="
                + (selected != null && !selected.equals(subscribed) ? "1" : "0"));
    }

    /** Records the adapter positions of the rows now on screen. */
    public static void recordListExposure(Class<?> itemClass, RecyclerView list) {
        // Without a list or a layout manager, nothing is recorded.
        if (list == null || list.getLayoutManager() == null) {
            return;
        }
        StringBuilder positions = new StringBuilder();
        for (int k = 0; k < list.getChildCount(); k++) {
            View child = list.getChildAt(k);
            int position = list.getChildAdapterPosition(child);
            // Children with no adapter position, such as a row being removed, are skipped; rows at
            // 3, 4 and 5 give "pos=3,4,5".
            if (position != RecyclerView.NO_POSITION) {
                positions.append(positions.length() == 0 ? "" : ",").append(position);
            }
        }
        // item is the simple name of itemClass. The positions are digits and commas and go out
        // unencoded.
        record("exposure", "page=" + processValue(currentPageId) + "$item=" + itemClass.getSimpleName()
                + "$pos=" + positions);
    }

    public static void reportExposure(Class<?> itemClass, RecyclerView list) {
        recordListExposure(itemClass, list);
    }

    public static void recordBrightness(float brightness) {
        // A brightness of 0.5 goes out as "value=0.50".
        record("brightness", "value=" + String.format(Locale.US, "%.2f", brightness));
    }

    public static void reportBrightness(float brightness) {
        recordBrightness(brightness);
    }

    public static void recordPlaySpeed(float speed) {
        // The float's own string form is used: 1.5 gives "value=1.5".
        record(StatisticRecordAction.speed, "value=" + speed);
    }

    public static void recordDigitalUnionId(String id) {
        record("duid", "id=" + processValue(id));
    }

    /** Queues one record; a full queue is posted at once. */
    public static void record(String type, String params) {
        // For example, type "page" with params "id=A" at 1234567890 ms gives "page#id=A#1234567".
        // Null params leave the middle field empty.
        String line = type + "#" + (params == null ? "" : params) + "#" + System.currentTimeMillis() / 1000;
        Logger.debug(TAG, line);
        boolean full;
        // The add and the size check share one lock, so the count seen includes this add; flush
        // then runs outside the lock.
        synchronized (pendingRecords) {
            pendingRecords.add(line);
            full = pendingRecords.size() >= MAX_PENDING_RECORDS;
        }
        // If two threads both see a full queue, the second flush finds it empty and returns
        // without posting.
        if (full) {
            flush();
        }
    }

    /** Posts the queued records in one form; the queue is emptied whether or not the post arrives. */
    public static void flush() {
        StringBuilder body = new StringBuilder();
        // The lines are copied and the list is cleared under one lock, so a record added meanwhile
        // lands in this batch or the next, never in both or neither. The post then happens outside
        // the lock.
        synchronized (pendingRecords) {
            for (String line : pendingRecords) {
                body.append(line).append('\n');
            }
            pendingRecords.clear();
        }
        // An empty queue sends no request.
        if (body.length() == 0) {
            return;
        }
        String url = TextUtils.isEmpty(staticsPostUrl) ? Config.statisticUrl : staticsPostUrl;
        Map<String, String> form = new HashMap<>(1);
        form.put("records", body.toString());
        HttpClient.getInstance().postAsync(url, form, null);
    }

    public static String channelId(Channel channel) {
        return channel == null ? "" : channel.getId();
    }

    public static String pageName(Context context) {
        return context == null ? "" : context.getClass().getSimpleName();
    }
}
