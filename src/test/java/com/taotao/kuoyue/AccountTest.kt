/*
 * Runs the account flows end to end under Robolectric: registration, password and SMS login,
 * password reset and change, logout from two places, profile edits, avatar upload and real-name
 * verification. Each test drives the app's activities and then checks the user record the gateway
 * keeps and the token stored on the device. Most tests begin with AppTest's login() or home(),
 * which register a fresh mobile. NoPath and noPath() answer a gallery request with a pick whose
 * _data column is null, so each screen's failure dialog can be checked.
 */
package com.taotao.kuoyue

import android.app.Activity
import android.app.AlertDialog
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import com.ashokvarma.bottomnavigation.BottomNavigationBar
import com.taotao.kuoyue.activitys.*
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import java.io.File
import java.security.MessageDigest

/** A gallery whose picks have no path in _data, as the downloads provider's. */
class NoPath : ContentProvider() {
    /**
     * Returning true marks the provider as started, so Robolectric can register it.
     */
    override fun onCreate() = true
    /**
     * Every query returns one row whose _data column is null, whatever the Uri, projection or
     * selection.
     */
    override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
        MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(null)) }
    override fun getType(u: Uri) = null
    override fun insert(u: Uri, v: ContentValues?) = null
    override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
    override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
}

/** Answers [a]'s gallery [request] with a downloads document (its id has no colon) that has no path; the dialog that follows. */
fun AppTest.noPath(a: Activity, request: Intent = shadowOf(a).nextStartedActivityForResult.intent): String {
    Robolectric.setupContentProvider(NoPath::class.java, "nopath")
    // The newest dialog is kept, so dialogAfter waits for one that appears only after the result
    // arrives.
    val before = ShadowAlertDialog.getLatestAlertDialog()
    shadowOf(a).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.parse("content://nopath/document/42")))
    return dialogAfter(before)
}

class AccountTest : AppTest() {

    @Test
    fun registerWithReferrerOpensHome() {
        // A number no earlier test has used, so this account is new.
        val mobile = newMobile()
        val reg = start(RegisterActivity::class.java)
        reg.type(R.id.phone, mobile)
        assertEquals("验证码已发送", reg.ask(R.id.sendcode))
        // The code is read from the gateway for this mobile under the "register" purpose; the
        // login and reset flows use "login" and "forgot".
        reg.type(R.id.code, gateway.smsCode(mobile, "register"))
        reg.type(R.id.pwd1, "secret1")
        reg.type(R.id.pwd2, "secret1")
        // This referrer is checked at the end against the user's fathermobile field.
        reg.type(R.id.tuijianren, "10000000000")
        reg.click(R.id.gouxuan)
        assertEquals("注册成功", reg.ask(R.id.reg))
        // Pressing the success dialog's button is what leads to HomeActivity and to the register
        // screen finishing.
        confirm()
        assertStarted(HomeActivity::class.java, reg)
        assertTrue(reg.isFinishing)
        assertEquals("10000000000", gateway.user(mobile)!!["fathermobile"])
        // The device's stored token must be the same token the gateway issued to this user.
        assertEquals(gateway.user(mobile)!!["token"], FPublic.getToken(app))
    }

    @Test
    fun passwordLoginStoresTokenAndMobile() {
        val mobile = login()
        assertEquals(gateway.user(mobile)!!["token"], FPublic.getToken(app))
        assertEquals(mobile, mobile())
        // A second login screen with a wrong password must be refused with a dialog.
        val again = start(LoginActivity::class.java)
        again.type(R.id.number, mobile)
        again.type(R.id.pwd, "wrong12")
        assertEquals("密码错误", again.ask(R.id.login))
    }

    @Test
    fun smsLoginOpensHome() {
        val mobile = login()
        // Blanks the stored token, so the token check at the end reflects what SMS login stored.
        FPublic.saveData(FConfig.fileName_Token, "", app)
        // Taps shouji, then starts MobileLogin with the very Intent that LoginActivity launched,
        // so any extras carry over.
        val m = start(LoginActivity::class.java).also { it.click(R.id.shouji) }.let { start(MobileLogin::class.java, next(it)) }
        m.type(R.id.phone, mobile)
        assertEquals("验证码已发送", m.ask(R.id.sendcode))
        m.type(R.id.code, gateway.smsCode(mobile, "login"))
        // No dialog is awaited here; on success the screen goes straight to HomeActivity.
        m.click(R.id.denglu)
        assertStarted(HomeActivity::class.java, m)
        assertTrue(m.isFinishing)
        assertEquals(gateway.user(mobile)!!["token"], FPublic.getToken(app))
    }

    @Test
    fun resetPasswordThenLogIn() {
        val mobile = login()
        // Same pattern: the wangjimima tap yields the Intent that starts ReSetPwdActivity.
        val r = start(LoginActivity::class.java).also { it.click(R.id.wangjimima) }.let { start(ReSetPwdActivity::class.java, next(it)) }
        r.type(R.id.phone, mobile)
        assertEquals("验证码已发送", r.ask(R.id.sendcode))
        r.type(R.id.code, gateway.smsCode(mobile, "forgot"))
        r.type(R.id.pwd1, "newpass9")
        r.type(R.id.pwd2, "newpass9")
        assertEquals("重置密码成功!", r.ask(R.id.reg))
        // After the confirm, the reset screen starts LoginActivity; next(r) supplies that Intent.
        confirm()
        val login = start(LoginActivity::class.java, next(r))
        login.type(R.id.number, mobile)
        login.type(R.id.pwd, "newpass9")
        login.click(R.id.login)
        assertStarted(HomeActivity::class.java, login)
    }

    /**
     * Recomputes the stored password form: SHA-256 of "<uid>:<password>", as lowercase hex with
     * two digits per byte, so a byte 0x0a becomes "0a".
     */
    private fun hash(mobile: String, pass: String) = MessageDigest.getInstance("SHA-256")
        .digest((gateway.user(mobile)!!["uid"] + ":" + pass).toByteArray()).joinToString("") { "%02x".format(it) }

    @Test
    fun changePassword() {
        // home() is needed first, because the settings screens read the profile that HomeActivity
        // stores.
        home()
        val s = start(AccountSettingsActivity::class.java)
        s.click(R.id.repwd)
        val m = start(ModifyPasswordActivity::class.java, next(s))
        m.type(R.id.pwd1, "changed7")
        m.type(R.id.pwd2, "changed7")
        assertEquals("密码修改成功", m.ask(R.id.baocun))
        confirm()
        assertTrue(m.isFinishing)
        // The gateway's pass field must equal the hash of the new password, which shows the change
        // reached the account.
        assertEquals(hash(mobile(), "changed7"), gateway.user(mobile())!!["pass"])
    }

    @Test
    fun logoutFromSettingsEndsSession() {
        home()
        val mobile = mobile()
        val s = start(AccountSettingsActivity::class.java)
        // Logout must blank the device token to "" and remove the gateway's token, so it reads as
        // null.
        s.click(R.id.logout)
        assertStarted(MainActivity::class.java, s)
        assertEquals("", FPublic.getToken(app))
        assertNull(gateway.user(mobile)!!["token"])
        assertTrue(s.isFinishing)
    }

    @Test
    fun logoutFromMeRowClearsToken() {
        val home = home()
        // Selects the fifth tab; the wait gives its fragment time to inflate the logout row before
        // the click.
        home.findViewById<BottomNavigationBar>(R.id.bottom_navigation_bar).selectTab(4)
        waitFor { home.findViewById<android.view.View>(R.id.logout) != null }
        home.click(R.id.logout)
        assertStarted(MainActivity::class.java, home)
        assertEquals("", FPublic.getToken(app))
        assertTrue(home.isFinishing)
    }

    @Test
    fun editProfileNickAndSex() {
        home()
        val u = start(UserInfoSettingActivity::class.java)
        u.type(R.id.nickname, "小明")
        u.click(R.id.sex_ll)
        // Item 1 of the sex dialog is stored by the gateway as "1".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("修改成功", u.ask(R.id.ok))
        assertEquals("小明", gateway.user(mobile())!!["nick"])
        assertEquals("1", gateway.user(mobile())!!["sex"])
    }

    @Test
    fun changeAvatarUploadsAndSavesPhoto() {
        home()
        val u = start(UserInfoSettingActivity::class.java)
        u.click(R.id.touxiangsetting)
        // First round: item 0 is chosen and its request is cancelled with null data, and the
        // screen must take this without failing.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0)
        shadowOf(u).receiveResult(shadowOf(u).nextStartedActivityForResult.intent, Activity.RESULT_CANCELED, null)
        u.click(R.id.touxiangsetting)
        // Second round: item 1 with a path-less pick must end in the failure message.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("图片选择失败", noPath(u))
        u.click(R.id.touxiangsetting)
        val before = ShadowAlertDialog.getLatestAlertDialog()
        pick(u)
        assertEquals("修改成功", dialogAfter(before))
        // The newest row of the files table is this upload; its url must become the user's photo.
        val file = gateway.table("files").last()
        assertTrue(file["name"]!!.endsWith(".png"))
        assertEquals(file["url"], gateway.user(mobile())!!["photo"])
    }

    @Test
    fun realNameFromWalletGate() {
        home()
        val w = start(MyWalletActivity::class.java)
        // Withdrawal is refused until the account is verified; confirming this dialog makes the
        // wallet start ShiMingRenZhengActivity.
        assertEquals("您当前还没有实名认证,请先实名认证!", w.ask(R.id.tixian))
        confirm()
        val r = start(ShiMingRenZhengActivity::class.java, next(w))
        r.click(R.id.sfzz)
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1)
        assertEquals("图片选择失败", noPath(r))
        r.click(R.id.sfzz)
        pick(r)
        r.click(R.id.sfzb)
        pick(r)
        // Both sides upload asynchronously; waiting for both URL fields keeps the submit from
        // going out with one still empty.
        waitFor { r.SFZZ_url.isNotEmpty() && r.SFZB_url.isNotEmpty() }
        r.type(R.id.name, "张三")
        r.type(R.id.sfzhm, "11010519491231002X")
        assertEquals("提交成功,请等待审核", r.ask(R.id.save))
        val me = gateway.user(mobile())!!
        // After submission isReal is "2", and the front and side fields hold exactly the two
        // uploaded URLs.
        assertEquals("2", me["isReal"])
        assertEquals(listOf(r.SFZZ_url, r.SFZB_url), listOf(me["cert_front"], me["cert_side"]))
        confirm()
        assertTrue(r.isFinishing)
    }
}
