package com.tortemex.news2.channel.manager;

/**
 * Ids of the channels that the app treats in their own way; toString() is the id the server
 * gives the channel.
 */
public enum ChannelId {
    /** the headline channel */
    sy,
    /** finance */
    finance,
    /** Hong Kong stocks */
    hkstocks,
    /** block chain */
    block,
    /** the two sessions */
    twoses,
    /** moments */
    momentsnew,
    /** entertainment */
    ent,
    /** sports */
    sp,
    /** Korea */
    korea
}
