package com.tortemex.news2.advertise.splash.bean;

import java.util.ArrayList;

/**
 * The splash ads of a response.
 */
public class SplashAdList extends ArrayList<SplashCoverUnit> {
    public static final long serialVersionUID = 6463908000950770811L;
}
