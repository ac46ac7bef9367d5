/*
 * Splash screen that goes fullscreen, sends any saved log files to a crash-report endpoint, and
 * then, after a three-second countdown or a tap on tiaoguo, asks for runtime permissions and
 * routes to FristActivity, HomeActivity or LoginActivity. The companion context is assigned in
 * onCreate before errors() runs. The started flag is read and written only inside runOnUiThread,
 * so whichever of the two start() calls reaches the UI thread first wins.
 */
package com.taotao.kuoyue

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v7.app.AlertDialog
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.activitys.FristActivity
import com.taotao.kuoyue.activitys.HomeActivity
import com.taotao.kuoyue.activitys.LoginActivity
import com.taotao.kuoyue.utils.PermissionPageUtils
import com.tbruyelle.rxpermissions.RxPermissions
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class MainActivity : Activity() {

    companion object {
        /**
         * Holds the most recently created MainActivity; lateinit, so reading it before onCreate
         * assigns it throws.
         */
        lateinit var context: Context

        // Used to load the 'native-lib' library on application startup.
        init {
            // Runs when the companion is first initialized, which must happen before stringFromJNI
            // can be called.
            System.loadLibrary("native-lib")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature has to come before setContentView, which is why these calls come
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        )
        setContentView(R.layout.main_activity)
        context = this
        errors()
        // Counts down 3, 2, 1 off the main thread, then calls start(); tapping tiaoguo calls
        // start() too, and whichever comes second does nothing.
        Thread(Runnable {
            var i = 3
            while (i > 0) {
                runOnUiThread {
                    findViewById<TextView>(R.id.tv).setText(i.toString())
                }
                // Three one-second ticks (3, 2, 1), so start() runs about three seconds after
                // launch unless tiaoguo is tapped earlier.
                Thread.sleep(1000)
                i--
            }
            start()
        }).start()
        findViewById<LinearLayout>(R.id.tiaoguo).setOnClickListener {
            start()
        }
    }
    // Uploads every log file found under /sdcard/<package>/Log/ and deletes it afterwards
    fun errors(){
        try {
            // For this package the path is /sdcard/com.taotao.kuoyue/Log/.
            val logDir = File("/sdcard/"+packageName+"/Log/")
            // listFiles returns null when the directory is missing or unreadable; files.size then
            // throws, the outer catch swallows it, and nothing is sent.
            val files = logDir.listFiles()
            val length = files.size
            var i = 0
            while (i <= length  ) {
                val file = File(files[i].toString())
                if (file.exists()) {
                    var stream: FileInputStream? = null
                    var output: ByteArrayOutputStream? = null
                    try {
                        stream = FileInputStream(file)
                        // Reads in 1 MiB chunks until read returns -1, so the whole file ends up
                        // in memory.
                        val buffer = ByteArray(1024 * 1024)
                        output = ByteArrayOutputStream()
                        var read = stream.read(buffer)
                        while (read > 0) {
                            output.write(buffer, 0, read)
                            read = stream.read(buffer)
                        }
                        output.close()
                        stream.close()
                        // The file name is sent as the "time" field, and the bytes are decoded
                        // with the platform default charset.
                        debug(file.name,output.toString())
                        // Reached only if reading succeeded; if reading throws, the inner catch
                        // skips both the upload and the delete, leaving the file for a later
                        // launch.
                        delFile(file)
                    } catch (e: Exception) {
                    }
                }
                if (i == length){
                    break
                }else{
                    i++
                }
            }
        }catch (e:Exception){ }
    }
    /**
     * Recursive delete: a directory's children are removed first, because File.delete fails on a
     * non-empty directory.
     */
    fun delFile(file:File){
        if (file.exists()) {                 // 判断文件是否存在
            if (file.isFile) {                    // 判断是否是文件
                file.delete()                       // 删除文件
            } else if (file.isDirectory) {          // 否则如果它是一个目录
                val files = file.listFiles()!!               // 声明目录下所有的文件 files[];
                for (i in files.indices) {               // 遍历目录下所有的文件
                    delFile(files[i])  // 把每个文件用这个方法进行迭代
                }
            }
            file.delete()   // 删除文件夹
        }
    }
    /**
     * Each Build lookup is wrapped separately, so a failure leaves that field as an empty string
     * instead of stopping the report.
     */
    fun debug(time:String,text:String){
        var mobileType = ""
        var os = ""
        try {
            mobileType = Build.BRAND
        }catch (e:java.lang.Exception){}
        try {
            os = Build.VERSION.RELEASE
        }catch (e:java.lang.Exception){}
        Http.post{
            // The system property kuoyue.crashUrl overrides the endpoint; otherwise the default
            // URL is used.
            url = System.getProperty("kuoyue.crashUrl", "https://crash-report.example/index/index/bug")
            params {
                "user" - FData.userInfo(this@MainActivity).mobile
                "mobileType" - mobileType
                "OS" - os
                "time" - time
                "version" - packageManager.getPackageInfo(packageName,0).versionCode.toString()
                "packname" - packageName
                "test" - text
            }
            // Both callbacks only log, so a failed upload is not retried.
            onSuccess {
                Logger.d("bug success")
            }
            onFail {
                Logger.d("bug onFail"+it.message)
            }
        }
    }
    /**
     * Stops the countdown and the skip tap from both running the permission and navigation flow.
     */
    private var started = false

    fun start(){
        // The worker thread only posts to the UI thread, so the started check and the permission
        // request both run there.
        Thread(Runnable {
            runOnUiThread {
                if (started) return@runOnUiThread
                started = true
                val rxPermissions = RxPermissions.getInstance(this@MainActivity)
                rxPermissions.request(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.BLUETOOTH,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.CAMERA ).subscribe({aBoolean ->
                    if (aBoolean!!) {
                        val sp = getSharedPreferences("firstIn", Context.MODE_PRIVATE)
                        // isFirst defaults to true, so the first launch opens FristActivity and
                        // stores false with a synchronous commit. This branch does not call
                        // finish(), so MainActivity stays on the back stack.
                        if (sp.getBoolean("isFirst", true)) {
                            startActivity(Intent(this@MainActivity, FristActivity::class.java))
                            val editor = sp.edit()
                            editor.putBoolean("isFirst", false)
                            editor.commit()
                        } else {
                            // Later launches choose HomeActivity or LoginActivity from
                            // FPublic.isLogin, then finish this screen.
                            if (FPublic.isLogin(this@MainActivity)) {
                                startActivity(Intent(this@MainActivity, HomeActivity::class.java))
                            } else {
                                startActivity(Intent(this@MainActivity, LoginActivity::class.java))
                            }
                            finish()
                        }
                    } else {
                        // Refused: a later tap on tiaoguo asks again.
                        started = false
                        // The button opens the system permission page through PermissionPageUtils;
                        // nothing retries automatically once the user comes back.
                        AlertDialog.Builder(this@MainActivity)
                                .setTitle("温馨提示")
                                .setMessage("请先开启应用访问权限!")
                                .setNegativeButton("确定") { dialog, which -> PermissionPageUtils(this@MainActivity).jumpPermissionPage() }
                                .create().show()
                    }

                })
            }
        }).start()
    }

    override fun onResume() {
        super.onResume()
    }
    /**
     * A native method that is implemented by the 'native-lib' native library,
     * which is packaged with this application.
     */
    external fun stringFromJNI(): String
}
