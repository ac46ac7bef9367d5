/*
 * Robolectric tests of app-wide rules: parsing the reply envelope, handling a login-elsewhere
 * reply, request signing checked by the gateway, grid height, encrypted local storage, the token
 * length needed for login, and the input checks of the account screens. Most screen checks go
 * through ask(), which takes the message shown after a click.
 */
package com.taotao.kuoyue

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.GridView
import com.taotao.kuoyue.activitys.*
import com.taotao.kuoyue.json.FJson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL

class RulesTest : AppTest() {

    @Test
    fun envelopeCodeZeroErrorAndMalformed() {
        FJson.jpublic("""{"code":0,"errmsg":"","result":{"msg":"登录成功"}}""").run { assertEquals(0, code); assertEquals("登录成功", msg) }
        FJson.jpublic("""{"code":1,"errmsg":"密码错误","result":[]}""").run { assertEquals(1, code); assertEquals("密码错误", errmsg) }
        // A reply that is not JSON parses to code -1 with the parse-error message instead of
        // throwing.
        FJson.jpublic("<html>502</html>").run { assertEquals(-1, code); assertEquals("解析数据出错!!", errmsg) }
    }

    @Test
    fun code10005ClearsTokenAndReturnsToMain() {
        FPublic.saveData(FConfig.fileName_Token, "f".repeat(48), app)
        val m = start(ModifyPasswordActivity::class.java)
        m.type(R.id.pwd1, "secret9")
        m.type(R.id.pwd2, "secret9")
        // The reply to saving must clear the stored token, start MainActivity with
        // FLAG_ACTIVITY_NEW_TASK and toast the re-login message.
        assertEquals("当前账号在别处登录", m.ask(R.id.baocun))
        assertEquals("", FPublic.getToken(app))
        val main = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        assertEquals("当前账号在别处登录,请重新登录!!", toastAfter())
    }

    /**
     * Posts a register SMS request for a new number, with [sign] and FPublic.getUrlGet's
     * parameters in the query, and parses the reply envelope.
     */
    private fun sendsms(sign: String) = FJson.jpublic(
        (URL(FConfig.baseUrl + "account/sendsms?sign=$sign&" + FPublic.getUrlGet(app)).openConnection()).run {
            doOutput = true
            getOutputStream().use { it.write("mobile=${newMobile()}&purpose=register".toByteArray()) }
            getInputStream().use { String(it.readBytes()) }
        })

    @Test
    fun signSortsDropsEmptiesAndIsChecked() {
        // Keys sort by name, empty values such as os drop out, and pairs join with &. So sn, os,
        // appid and action give action, appid, sn.
        assertEquals("action=a/b&appid=x&sn=9", FPublic.getSign(mapOf("sn" to "9", "os" to "", "appid" to "x", "action" to "a/b")))
        assertEquals(0, sendsms(FPublic.getSignToString(app, "account/sendsms")).code)
        // A sign computed for account/login does not match the sendsms call, so the gateway
        // answers 10001.
        sendsms(FPublic.getSignToString(app, "account/login")).run { assertEquals(10001, code); assertEquals("签名错误", errmsg) }
    }

    @Test
    fun gridHeightCountsOneItemPerRowBeforeLayout() {
        val grid = GridView(app).apply {
            // Seven items in three columns, each 10 pixels high.
            numColumns = 3
            layoutParams = ViewGroup.LayoutParams(-1, -2)
            adapter = object : ArrayAdapter<Int>(app, 0, List(7) { it }) {
                override fun getView(p: Int, c: View?, g: ViewGroup) = View(app).apply { minimumHeight = 10 }
            }
        }
        FPublic.setGridViewHeightBasedOnChildren(grid)
        // Rows start at items 0, 3 and 6. Measuring one item per row at 10 pixels gives 3 × 10 =
        // 30.
        assertEquals(30, grid.layoutParams.height)
    }

    @Test
    fun storedDataIsEncryptedWithKeyAndLoginNeeds32Chars() {
        FPublic.saveData("probe", """{"token":"abc"}""", app)
        assertEquals("""{"token":"abc"}""", FPublic.getData("probe", app))
        FPublic.saveData("city", "北京市", app)
        assertEquals("北京市", FPublic.getData("city", app))
        // The file on disk must not hold the plain text.
        assertFalse(File(app.filesDir, "probe").readText().contains("abc"))
        // A key never saved reads as an empty string.
        assertEquals("", FPublic.getData("absent", app))
        // A 31-character token is not a login; 32 is.
        FPublic.saveData(FConfig.fileName_Token, "a".repeat(31), app)
        assertFalse(FPublic.isLogin(app))
        FPublic.saveData(FConfig.fileName_Token, "a".repeat(32), app)
        assertTrue(FPublic.isLogin(app))
    }

    @Test
    fun registerChecks() {
        val mobile = newMobile()
        val r = start(RegisterActivity::class.java)
        // Before the agreement box is ticked, register is refused with a toast.
        r.click(R.id.reg)
        assertEquals("请先同意用户协议", toastAfter())
        r.click(R.id.gouxuan)
        // A seven-digit number is refused by both send-code and register.
        r.type(R.id.phone, "1380000")
        assertEquals("请输入正确的手机号码!", r.ask(R.id.sendcode))
        assertEquals("请输入正确的手机号码!", r.ask(R.id.reg))
        r.type(R.id.phone, mobile)
        // Five characters fail the six-character minimum.
        r.type(R.id.pwd1, "12345")
        assertEquals("密码最少6个字符!", r.ask(R.id.reg))
        r.type(R.id.pwd1, "secret1")
        r.type(R.id.pwd2, "secret2")
        assertEquals("两次输入密码不同!", r.ask(R.id.reg))
        r.type(R.id.pwd2, "secret1")
        assertEquals("请输入验证码!", r.ask(R.id.reg))
        // None of the refused attempts created the user at the gateway.
        assertNull(gateway.user(mobile))
    }

    @Test
    fun smsLoginAndResetChecks() {
        val m = start(MobileLogin::class.java)
        m.type(R.id.phone, "1380000")
        assertEquals("请输入正确的手机号码!", m.ask(R.id.sendcode))
        assertEquals("请输入正确的手机号码!", m.ask(R.id.denglu))
        m.type(R.id.phone, newMobile())
        assertEquals("请输入验证码!", m.ask(R.id.denglu))
        val r = start(ReSetPwdActivity::class.java)
        r.type(R.id.phone, "1380000")
        assertEquals("请输入正确的手机号码!", r.ask(R.id.sendcode))
        assertEquals("请输入正确的手机号码!", r.ask(R.id.reg))
        r.type(R.id.phone, newMobile())
        r.type(R.id.pwd1, "12345")
        assertEquals("密码最少6个字符!", r.ask(R.id.reg))
        r.type(R.id.pwd1, "secret1")
        r.type(R.id.pwd2, "secret2")
        assertEquals("两次输入密码不同!", r.ask(R.id.reg))
        r.type(R.id.pwd2, "secret1")
        assertEquals("请输入验证码!", r.ask(R.id.reg))
    }

    @Test
    fun passwordProfileAndRealNameChecks() {
        val m = start(ModifyPasswordActivity::class.java)
        m.type(R.id.pwd1, "12345")
        assertEquals("密码太短!!", m.ask(R.id.baocun))
        m.type(R.id.pwd1, "secret1")
        m.type(R.id.pwd2, "secret2")
        assertEquals("两次输入密码不一样!!", m.ask(R.id.baocun))
        // The stored user info has an empty nick, so saving the profile as shown asks for one.
        FPublic.saveData(FConfig.fileName_UserInfo, """{"code":0,"result":{"mobile":"13800000000","nick":"","sex":"0"}}""", app)
        assertEquals("请输入昵称!!", start(UserInfoSettingActivity::class.java).ask(R.id.ok))
        val r = start(ShiMingRenZhengActivity::class.java)
        assertEquals("请输入您的姓名", r.ask(R.id.save))
        r.type(R.id.name, "张三")
        assertEquals("请输入您的身份证号", r.ask(R.id.save))
        r.type(R.id.sfzhm, "11010519491231002X")
        assertEquals("请选择身份证正面照片", r.ask(R.id.save))
        // Filling the front-photo field directly moves the check on to the back photo.
        r.SFZZ_url = "front uploaded"
        assertEquals("请选择身份证背面照片", r.ask(R.id.save))
    }
}
