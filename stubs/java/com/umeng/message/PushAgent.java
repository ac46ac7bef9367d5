// Stand-in for Umeng push's PushAgent: no push service here; register answers with a device token made and kept on this device.
package com.umeng.message;

import android.content.Context;
import android.content.SharedPreferences;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;
    private Context context;
    private UmengMessageHandler messageHandler;

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) instance = new PushAgent();
        if (instance.context == null && context != null) instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * These three setters do nothing here; in Umeng push they choose whether a notification plays
     * a sound, flashes the lights and vibrates.
     */
    public void setNotificationPlaySound(int mode) {
    }

    public void setNotificationPlayLights(int mode) {
    }

    public void setNotificationPlayVibrate(int mode) {
    }

    public void register(IUmengRegisterCallback callback) {
        if (context == null) {
            callback.onFailure("-1", "PushAgent has no context");
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
        String token = sp.getString("device_token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString("device_token", token).apply();
        }
        callback.onSuccess(token);
    }

    public void onAppStart() {
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }
}
