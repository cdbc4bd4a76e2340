package com.tortemex.news2.share;

/**
 * What a Weibo share shows as its content kind: an article (doc), a screenshot card of an article
 * (carddoc), a video (phvideo), a small video (sv), a topic, a web page, or the 24-hour digest
 * (allday).
 */
public enum WeiboContentType {
    doc,
    carddoc,
    phvideo,
    sv,
    topic,
    web,
    allday
}
