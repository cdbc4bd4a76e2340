/*
 * Collects key-value pairs for one play in insertion order. On start it joins them with
 * ActionStatistic.joinParams and records them under "v" through StatisticUtil.record. Each named
 * add method only fixes the key, so callers chain as many as they have values for.
 */
package com.tortemex.news2.bean.statistics;

import com.tortemex.news2.util.StatisticUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One play of a video or an audio for the statistics, queued as a record "v#vid=..$pdur=..#time".
 */
public class VStatistic {
    /**
     * A LinkedHashMap keeps the order of first insertion. Adding a key again replaces its value
     * but leaves it in its first place, so addVid("a").addPdur("5").addVid("b") yields vid=b, then
     * pdur=5.
     */
    public final Map<String, String> params = new LinkedHashMap<>();

    public static VStatistic newVStatistic() {
        return new VStatistic();
    }

    /**
     * Accepts any key, including ones the named methods do not use.
     */
    public VStatistic add(String key, String value) {
        params.put(key, value);
        return this;
    }

    public VStatistic addVid(String vid) {
        return add("vid", vid);
    }

    public VStatistic addPdur(String pdur) {
        return add("pdur", pdur);
    }

    public VStatistic addVdur(String vdur) {
        return add("vdur", vdur);
    }

    public VStatistic addYn(String yn) {
        return add("yn", yn);
    }

    public VStatistic addRef(String ref) {
        return add("ref", ref);
    }

    public VStatistic addPgid(String pgid) {
        return add("pgid", pgid);
    }

    public VStatistic addAType(String atype) {
        return add("atype", atype);
    }

    public VStatistic addPtype(String ptype) {
        return add("ptype", ptype);
    }

    public VStatistic addVtype(String vtype) {
        return add("vtype", vtype);
    }

    public VStatistic addType(String type) {
        return add("type", type);
    }

    public VStatistic addTag(String tag) {
        return add("tag", tag);
    }

    public VStatistic addSrc(String src) {
        return add("src", src);
    }

    public VStatistic addSimid(String simid) {
        return add("simid", simid);
    }

    public VStatistic addRtoken(String rtoken) {
        return add("rtoken", rtoken);
    }

    public VStatistic addShowType(String showType) {
        return add("showtype", showType);
    }

    public VStatistic addReftype(String reftype) {
        return add("reftype", reftype);
    }

    public VStatistic addReason(String reason) {
        return add("reason", reason);
    }

    public VStatistic addStartat(String startAt) {
        return add("startat", startAt);
    }

    public VStatistic addStartpos(String startPos) {
        return add("startpos", startPos);
    }

    /**
     * The map is not cleared, so calling start again records the same values a second time.
     */
    public void start() {
        StatisticUtil.record("v", ActionStatistic.joinParams(params));
    }
}
