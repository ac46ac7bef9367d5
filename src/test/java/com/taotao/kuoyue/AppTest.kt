package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.Gateway
import com.taotao.kuoyue.activitys.HomeActivity
import com.taotao.kuoyue.activitys.LoginActivity
import com.taotao.kuoyue.activitys.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Base of the app's tests: the gateway stand-in on a free port, the app's host settings pointing at it, and helpers. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {

    companion object {
        lateinit var gateway: Gateway
        private var mobiles = 13800000000L + (System.nanoTime() % 1000000) * 100

        @BeforeClass
        @JvmStatic
        fun startGateway() {
            if (!::gateway.isInitialized) gateway = Gateway.start(0).also { it.wire() }
        }

        /** A mobile number no test has used yet. */
        fun newMobile() = (mobiles++).toString()
    }

    /** Runs the main looper until [done] holds, while the requests go to the gateway. */
    fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).setup().get()

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<View>(id).performClick()

    /** The message of the newest dialog (not the loading one) once it differs from [before]. */
    fun dialogAfter(before: AlertDialog? = null): String {
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing && it !is ProgressDialog } }
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).message.toString()
    }

    fun toastAfter(): String {
        waitFor { ShadowToast.getLatestToast() != null }
        return ShadowToast.getTextOfLatestToast()
    }

    /** The activity that [from] started next. */
    fun next(from: Activity): Intent {
        waitFor { shadowOf(from).peekNextStartedActivity() != null }
        return shadowOf(from).nextStartedActivity
    }

    fun assertStarted(type: Class<*>, from: Activity) = assertEquals(type.name, next(from).component!!.className)

    /** Registers a new account through RegisterActivity, logs it in through LoginActivity (which stores token and mobile); its mobile. */
    fun login(password: String = "secret1"): String {
        ShadowAlertDialog.getLatestAlertDialog()?.dismiss()
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities()
        val mobile = newMobile()
        val reg = start(RegisterActivity::class.java)
        reg.type(R.id.phone, mobile)
        reg.click(R.id.sendcode)
        dialogAfter()
        val sent = ShadowAlertDialog.getLatestAlertDialog()
        reg.type(R.id.code, gateway.smsCode(mobile, "register"))
        reg.type(R.id.pwd1, password)
        reg.type(R.id.pwd2, password)
        reg.click(R.id.gouxuan)
        reg.click(R.id.reg)
        dialogAfter(sent)
        val home = start(LoginActivity::class.java)
        home.type(R.id.number, mobile)
        home.type(R.id.pwd, password)
        home.click(R.id.login)
        assertStarted(HomeActivity::class.java, home)
        return mobile
    }
}
