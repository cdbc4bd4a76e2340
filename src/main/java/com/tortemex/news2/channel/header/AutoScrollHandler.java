/*
 * Drives FastMessageHeader's rotation: a message with code 2 calls showNextItem, which posts the
 * next such message itself, and any other code is ignored.
 */
package com.tortemex.news2.channel.header;

import android.os.Handler;
import android.os.Message;

public class AutoScrollHandler extends Handler {
    public final FastMessageHeader owner;

    public AutoScrollHandler(FastMessageHeader owner) {
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 2:
                owner.showNextItem();
                break;
        }
    }
}
