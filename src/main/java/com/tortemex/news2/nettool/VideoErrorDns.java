package com.tortemex.news2.nettool;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tortemex.news2.Config;

import java.net.Inet4Address;
import java.net.InetAddress;

import unnamed.DnsRetryPrepare;
import unnamed.Logger;

/**
 * Looks up a video host on its own thread. When the host has no IPv4 address and the server named
 * an IPv4 gateway (Config.ipv4DnsHost), videos of that host go through the gateway from then on
 * (Config.ipv4DnsEnabled). At the start of the app it looks up the video CDN; for a player whose
 * video did not start (startDns) it looks up that video's host and then tells the player to
 * prepare again.
 */
public class VideoErrorDns extends Thread {

    public static final String TAG = "VideoErrorDns";
    public static final String VIDEO_HOST = "video19.cdn.example";

    public DnsRetryPrepare player;
    public String url;

    public void setPlayer(DnsRetryPrepare player) {
        this.player = player;
    }

    public void startDns(String url) {
        this.url = url;
        start();
    }

    @Override
    public void run() {
        String host = TextUtils.isEmpty(url) ? VIDEO_HOST : Uri.parse(url).getHost();
        if (!TextUtils.isEmpty(host) && !hasIpv4Address(host) && !TextUtils.isEmpty(Config.ipv4DnsHost)) {
            Logger.debug(TAG, "no IPv4 address for " + host + ", using " + Config.ipv4DnsHost);
            Config.ipv4DnsEnabled = true;
        }
        final DnsRetryPrepare target = player;
        if (target != null) {
            new Handler(Looper.getMainLooper()).post(target::onDnsDone);
        }
    }

    public static boolean hasIpv4Address(String host) {
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                if (address instanceof Inet4Address) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.debug(TAG, "lookup of " + host + " failed: " + e);
            // The lookup gave no answer, so nothing is known to be missing.
            return true;
        }
        return false;
    }
}
