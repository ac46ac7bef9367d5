// Stand-in for Umeng's MiPush channel registrar: no Xiaomi push service here.
package org.android.agoo.xiaomi;

import android.content.Context;

public class MiPushRegistar {
    public static void register(Context context, String xiaomiId, String xiaomiKey) {
    }
}
