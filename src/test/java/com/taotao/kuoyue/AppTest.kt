package com.taotao.kuoyue

import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import com.android.volley.RequestQueue
import com.ohmerhe.kolley.request.Http
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO
import org.junit.After
import org.junit.Before
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.AbsListView
import android.widget.EditText
import android.widget.ListView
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

/** The gallery as the picker answers: content://picked/<path> has that path in its _data column. */
class Picked : ContentProvider() {
    override fun onCreate() = true
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(u.path)) }
    override fun getType(u: Uri) = "image/png"
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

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

    val app get() = RuntimeEnvironment.getApplication()

    /** MyApp's crash handler ends the process; a test reports the crash instead. */
    @Before
    fun keepProcess() = Thread.setDefaultUncaughtExceptionHandler { _, e -> e.printStackTrace() }

    /** Waits until every request sent through Kolley has been answered, so none is delivered into the next test. */
    @After
    fun settle() = waitFor { answered() }

    /** No request sent through Kolley is still unanswered. */
    fun answered(): Boolean {
        val q = Http::class.java.getDeclaredField("queue").apply { isAccessible = true }.get(null)
        val sent = RequestQueue::class.java.getDeclaredField("mCurrentRequests").apply { isAccessible = true }.get(q) as Set<*>
        return synchronized(sent) { sent.isEmpty() }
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

    /** Lays the list out as tall as its rows, so it stands at its end, and ends a scroll there. */
    fun ListView.scrollToEnd() {
        measure(0, 0); layout(0, 0, 1000, 20000); layout(0, 0, 1000, getChildAt(childCount - 1).bottom)
        (this as AbsListView.OnScrollListener).onScrollStateChanged(this, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
    }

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

    /** Starts the activity that [from] asked for, once it is checked to be [type]. */
    fun <T : Activity> open(type: Class<T>, from: Activity) = next(from).also { assertEquals(type.name, it.component!!.className) }.let { start(type, it) }

    /** Clicks [id] and returns the message of the dialog that click brings up. */
    fun Activity.ask(id: Int): String = ShadowAlertDialog.getLatestAlertDialog().let { click(id); dialogAfter(it) }

    /** Presses the dialog's only button (确定). */
    fun confirm() = ShadowAlertDialog.getLatestAlertDialog().run {
        (getButton(AlertDialog.BUTTON_POSITIVE).takeIf { it.text.isNotEmpty() } ?: getButton(AlertDialog.BUTTON_NEGATIVE)).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Chooses 从相册选择 in the open picker and answers with a new PNG: TakePhoto gets a file Uri, the gallery request (1) a content Uri. */
    fun pick(a: Activity) {
        Robolectric.setupContentProvider(Picked::class.java, "picked")
        val f = File(app.cacheDir, "${System.nanoTime()}.png").also { ImageIO.write(BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", it) }
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        val req = shadowOf(a).nextStartedActivityForResult
        val uri = if (req.requestCode == 1) Uri.parse("content://picked" + f.path) else Uri.fromFile(f)
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, Intent().setData(uri))
    }

    fun mobile() = FPublic.getMobile(app)

    fun uid(mobile: String) = gateway.user(mobile)!!["uid"]!!

    /** Logs in and opens HomeActivity, which stores the profile (user/porfile) the other screens read. */
    fun home(): HomeActivity {
        val mobile = login()
        val home = start(HomeActivity::class.java)
        waitFor { FPublic.getData(FConfig.fileName_UserInfo, app).contains(mobile) }
        return home
    }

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
        val screen = start(LoginActivity::class.java)
        screen.type(R.id.number, mobile)
        screen.type(R.id.pwd, password)
        screen.click(R.id.login)
        assertStarted(HomeActivity::class.java, screen)
        return mobile
    }
}
