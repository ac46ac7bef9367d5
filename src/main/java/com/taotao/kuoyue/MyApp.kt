/*
 * Sets up the app process once at start: onCreate initializes the database, networking, image
 * loading, logging, emoji, Umeng analytics, sharing, push and WebRTC in a fixed order. It also
 * installs a process-wide crash handler. The handler turns an uncaught throwable's stack trace
 * into text, logs it, appends it to a dated file under DIR and ends the process. The companion
 * object exposes location fields and the application context to other code.
 */
package com.taotao.kuoyue

import android.app.Application
import android.content.Context
import android.os.Environment
import android.support.multidex.MultiDex
import android.util.Log
import com.ohmerhe.kolley.image.Image
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.orm.SugarContext
import com.umeng.commonsdk.UMConfigure
import com.umeng.message.IUmengRegisterCallback
import com.umeng.message.PushAgent
import com.umeng.socialize.PlatformConfig
import com.vanniktech.emoji.EmojiManager
import com.vanniktech.emoji.ios.IosEmojiProvider
import org.android.agoo.xiaomi.MiPushRegistar
import org.webrtc.PeerConnectionFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.PrintStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MyApp: Application() {

    val TAG = "MyApplication"
    var DIR = "" // Log目录
    /**
     * Evaluated once when the Application object is built, so every crash written in one process
     * run goes to the same file.
     */
    private val NAME = "${getCurrentDateString()}.txt" // 日志名称


    companion object {
        var lng = "0"
        var lat = "0"
        var city = ""
        var address = ""
        /**
         * Set at the start of onCreate; reading it earlier throws
         * UninitializedPropertyAccessException.
         */
        lateinit var context: Context
    }

    override fun onCreate() {
        super.onCreate()

        MultiDex.install(this)

        context = this

        // DIR must be set before createSDCardDir and before the crash handler is installed,
        // because both build their File from it.
        DIR = "/sdcard/" + packageName + "/Log/"

        //数据库
        SugarContext.init(this)

        // 创建目录
        createSDCardDir()

        // 全局异常捕获工具
        Thread.setDefaultUncaughtExceptionHandler(uncaughtExceptionHandler)

        //网络请求
        Http.init(this)
        Image.init(this)

        //日志工具
        Logger.addLogAdapter(AndroidLogAdapter())

        EmojiManager.install(IosEmojiProvider())

        UMConfigure.init(this,"YOUR_UMENG_APP_KEY", "Umeng", UMConfigure.DEVICE_TYPE_PHONE, "YOUR_UMENG_MESSAGE_SECRET");

        // 微信
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET")
        // 新浪微博
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET", "http://sns.whalecloud.com")
        PlatformConfig.setYixin("YOUR_YIXIN_APP_KEY")
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY")
        // Twitter
        PlatformConfig.setTwitter("YOUR_TWITTER_CONSUMER_KEY",
                "YOUR_TWITTER_CONSUMER_SECRET")
        // 支付宝
        PlatformConfig.setAlipay("YOUR_ALIPAY_APP_ID")
        // 来往
        PlatformConfig.setLaiwang("YOUR_LAIWANG_APP_ID", "YOUR_LAIWANG_APP_SECRET")
        // Pinterest
        PlatformConfig.setPinterest("YOUR_PINTEREST_APP_ID")
        // KakaoTalk
        PlatformConfig.setKakao("YOUR_KAKAO_APP_KEY")
        // 钉钉
        PlatformConfig.setDing("YOUR_DING_APP_ID")
        // VK
        PlatformConfig.setVKontakte("YOUR_VK_APP_ID", "YOUR_VK_APP_SECRET")
        // Dropbox
        PlatformConfig.setDropbox("YOUR_DROPBOX_APP_KEY", "YOUR_DROPBOX_APP_SECRET")

        val mPushAgent = PushAgent.getInstance(this)

//声音关闭
        mPushAgent.setNotificationPlaySound(0)

//灯光关闭
        mPushAgent.setNotificationPlayLights(0)

//震动关闭
        mPushAgent.setNotificationPlayVibrate(0)

        // On success the device token is kept on FConfig; on failure only a debug log is written.
        mPushAgent.register(object : IUmengRegisterCallback {

            override fun onSuccess(deviceToken: String) {
//注册成功会返回device token
                FConfig.umengDeviceToken = deviceToken
            }

            override fun onFailure(s: String, s1: String) {
                Logger.d("注册失败：-------->  " + "s:" + s + ",s1:" + s1)
            }
        })

        MiPushRegistar.register(this, "YOUR_XIAOMI_APP_ID", "YOUR_XIAOMI_APP_KEY")

        PushAgent.getInstance(this).onAppStart()


        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(this).createInitializationOptions())

    }

    private fun getCurrentDateString(): String {
        // Hyphens between every field, down to seconds, keep the result free of colons and spaces
        // so it can be used as a file name.
        val formatter = SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.getDefault())
        return formatter.format(Date())
    }

    /**
     * Appends rather than overwrites, and creates the directory again because createSDCardDir
     * skips it when storage is unmounted at startup; open or write errors are only logged.
     */
    private fun writeErrorLog(info: String?) {
        val dir = File(DIR)
        if (!dir.exists()) {
            dir.mkdirs()
        }

        val file = File(dir, NAME)
        try {
            val fos = FileOutputStream(file, true)
            fos.write(info?.toByteArray())
            fos.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            Log.i(TAG, "writeErrorLog: $e")
        } catch (e: IOException) {
            e.printStackTrace()
            Log.i(TAG, "writeErrorLog: $e")
        }

    }

    private fun createSDCardDir() {
        if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
            // 日志目录
            val path = File(DIR)
            if (!path.exists()) {
                // 若不存在，创建目录
                path.mkdirs()
            }

        }
    }

    /**
     * Replaces the default handler for every thread; the handler set before is neither kept nor
     * called.
     */
    private val uncaughtExceptionHandler = object : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, e: Throwable) {
            // 输出异常信息
            val stream = ByteArrayOutputStream()
            var sb: String?
            var ps: PrintStream? = null
            try {
                ps = PrintStream(stream)
                // The trace is printed into an in-memory buffer and decoded with the platform
                // default charset; if this fails, sb becomes null and that null is still logged
                // and passed on.
                e.printStackTrace(ps)
                sb = String(stream.toByteArray())
            } catch (except: Exception) {
                except.printStackTrace()
                sb = null
                Log.i(TAG, "writeErrorLog: $except")
            } finally {
                try {
                    ps?.close()
                    stream.close()
                } catch (exc: Exception) {
                    exc.printStackTrace()
                    Log.i(TAG, "writeErrorLog: $exc")
                }

            }
            Logger.d(sb as Any?)
            // The trace is written before System.exit(0), so the file keeps it even though the
            // process then ends with status zero.
            writeErrorLog(sb)

            //退出程序
            System.exit(0)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        // Android calls onTerminate only in emulated processes, so on real devices the Sugar
        // context is not closed here.
        SugarContext.terminate()
    }

}
