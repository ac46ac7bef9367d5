// Stand-in for Umeng push's message handler: whoever delivers a push calls dealWithNotificationMessage; the default does nothing.
package com.umeng.message;

import android.content.Context;
import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithNotificationMessage(Context context, UMessage msg) {
    }
}
