/*
 * Holds mini-program share settings read with Gson: the switch object is bound from the JSON key
 * "switch", since switch can't be a Java field name. type is a list of share type strings, and
 * both fields are plain get/set values with no checks.
 */
package com.tortemex.news2.share;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 分享所需信息
 */

public class ShareInfo implements Serializable {


    public static final long serialVersionUID = -8599787433617579453L;

    /**
     * 小程序分享类型的开关
     */
    @SerializedName("switch")
    public MiniProgramSwitch miniProgramSwitch;

    /**
     * 小程序分享类型
     */
    public List<String> type;


    /**
     * 获取小程序分享类型的开关
     * @return  MiniProgramSwitch 实例
     */
    public MiniProgramSwitch getMiniProgramSwitch() {
        return miniProgramSwitch;
    }

    /**
     * 获取小程序分享类型
     *
     * @return 分享类型
     */
    public List<String> getType() {
        return type;
    }

    /**
     * 设置小程序分享类型的开关
     */
    public void setMiniProgramSwitch(MiniProgramSwitch miniProgramSwitch) {
        this.miniProgramSwitch = miniProgramSwitch;
    }

    /**
     * 设置小程序分享类型
     *
     * @param type 分享类型
     */
    public void setType(List<String> type) {
        this.type = type;
    }


}
