/*
 * Reuses the news2 MiPushStateReceiver unchanged under this package.
 */
package com.tortemex.newvideo.push;

public class MiPushStateReceiver extends com.tortemex.news2.push.MiPushStateReceiver {

}
