package com.jaltavia.util;

import com.jaltavia.app.BaseBroadcastReceiver;

public class CloseBroadCastReceiver extends BaseBroadcastReceiver {
}
