// Stand-in for Tencent Bugly: no crash-report or upgrade service here.
package com.tencent.bugly;

import android.content.Context;

public class Bugly {
    public static void init(Context context, String appId, boolean isDebug) {
    }
}
