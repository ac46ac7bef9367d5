package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import backend.Gateway
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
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

    /** The message of the newest dialog once it differs from [before]. */
    fun dialogAfter(before: AlertDialog? = null): String {
        waitFor { ShadowAlertDialog.getLatestAlertDialog().let { it != null && it !== before && it.isShowing } }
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
}
