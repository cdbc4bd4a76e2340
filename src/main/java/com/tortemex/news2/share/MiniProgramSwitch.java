package com.tortemex.news2.share;

import java.io.Serializable;

/**
 * Whether a share goes to WeChat as a mini program (the "switch" of the share info).
 */
public class MiniProgramSwitch implements Serializable {
    public static final long serialVersionUID = -1203374262540383375L;
}
