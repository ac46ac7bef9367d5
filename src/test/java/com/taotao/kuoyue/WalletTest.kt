/*
 * Tests the wallet screens: balance and coin log, recharge, VIP payment, bank cards and
 * withdrawal, driving activities under Robolectric and checking the gateway's orders, cards,
 * withdrawals and user rows. Accounts are prepared through api calls that bypass the UI, as
 * realWithCard does for an approved real name and a saved card. choose and pickCard answer chooser
 * dialogs and result activities by hand, since Robolectric does not deliver a started activity's
 * result by itself.
 */
package com.taotao.kuoyue

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.widget.AbsListView
import android.widget.ListView
import android.widget.TextView
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.taotao.kuoyue.activitys.*
import com.taotao.kuoyue.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

class WalletTest : CentreBase() {

    /** Picks [item] in the chooser dialog that [action] brings up. */
    private fun choose(item: Int, action: () -> Unit) {
        // The dialog already on top is remembered so the wait accepts only a new one.
        val before = last()
        action()
        // Progress dialogs are skipped, so the item is picked from the real chooser.
        waitFor { last().let { it != null && it !== before && it.isShowing && it !is ProgressDialog } }
        shadowOf(last()).clickOnItem(item)
    }

    private fun orders(me: String) = gateway.table("orders").filter { it["uid"] == uid(me) }

    /** An approved real name and a 中国银行 card ending 1234, added through the gateway. */
    private fun realWithCard(me: String) {
        // Real name submitted and approved on the gateway, then an SMS code sent for purpose bank
        // is used to add the card.
        api(me, "user/real", "realname", "张三", "cert_no", "11010519491231002X", "cert_front", "f.jpg", "cert_side", "s.jpg")
        gateway.approveReal(me)
        api(me, "user/sendsms", "mobile", me, "purpose", "bank")
        api(me, "user/bank_add", "name", "中国银行", "cardno", "6216600000001234", "code", gateway.smsCode(me, "bank"))
    }

    /** Picks the first saved card in CardListActivity and hands it back to [tx]. */
    private fun pickCard(tx: TixianBankCardActivity) {
        tx.click(R.id.bandselect)
        // The card list starts from the intent the withdraw screen asked for, and its result code
        // and intent are handed back by hand.
        val asked = shadowOf(tx).nextStartedActivityForResult
        val cards = start(CardListActivity::class.java, asked.intent)
        rows(cards, R.id.listview, R.id.name, 2)
        // Position 1 is the first saved card; row 0 is the add entry.
        cards.findViewById<ListView>(R.id.listview).performItemClick(null, 1, 1)
        shadowOf(tx).receiveResult(asked.intent, shadowOf(cards).resultCode, shadowOf(cards).resultIntent)
    }

    @Test
    fun walletShowsBalanceAndCoinLog() {
        val me = login()
        // One daily sign-in gives 10 coins, logged as +10 income.
        api(me, "user/daysignin")
        val home = centre()
        home.click(R.id.wodeqianbao)
        val wallet = open(MyWalletActivity::class.java, home)
        assertEquals("10", wallet.findViewById<TextView>(R.id.yue).text.toString())
        assertEquals(listOf("+10"), rows(wallet, R.id.listview, R.id.shuliang, 1))
        // The expense tab has no rows; the income tab lists the sign-in reward.
        wallet.click(R.id.zhichu_tv)
        rows(wallet, R.id.listview, R.id.shuliang, 0)
        wallet.click(R.id.shouru_tv)
        assertEquals(listOf("第1天签到奖励"), rows(wallet, R.id.listview, R.id.title, 1))
    }

    @Test
    fun rechargeMakesAnUnpaidOrderAndNoCoins() {
        val me = login()
        profile(me)
        val wallet = start(MyWalletActivity::class.java)
        wallet.click(R.id.wycz)
        val pay = open(RechargeActivity::class.java, wallet)
        pay.type(R.id.jine, "30")
        // Chooser item 1 stores payment 1 on the order.
        choose(1) { pay.click(R.id.tjcz) }
        waitFor { orders(me).isNotEmpty() }
        assertEquals(listOf("30" to "1"), orders(me).map { it["amount"] to it["payment"] })
        assertEquals("unpaid", orders(me)[0]["status"])
        // Creating the order credits no cash and writes no bill.
        assertEquals("0", gateway.user(me)!!["cash"])
        assertTrue(gateway.table("bills").none { it["uid"] == uid(me) })
        // Started with errCode 0, the pay entry shows success and finishes; a new intent with
        // errCode 1 shows cancel.
        val wx = Robolectric.buildActivity(WXPayEntryActivity::class.java, fromWeChat(0)).setup()
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast())
        assertTrue(wx.get().isFinishing)
        wx.newIntent(fromWeChat(1))
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast())
    }

    /** WeChat's answer to a payment, as it starts the app's pay entry: the PayResp and the checksum of its message. */
    private fun fromWeChat(code: Int): Intent {
        val content = "weixin://sendresp"
        // PayResp writes its fields into the bundle, from which the activity reads errCode back.
        return Intent().putExtras(Bundle().also { PayResp().apply { errCode = code }.toBundle(it) })
            .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
            .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1).putExtra("_mmessage_appPackage", "com.tencent.mm")
            .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"))
    }

    @Test
    fun vipNeedsPaymentBeforeAnyLevel() {
        val me = login()
        // leaving the VIP centre before its ads arrive
        Robolectric.buildActivity(VipCenterActivity::class.java).setup().destroy()
        settle()
        val home = centre()
        home.click(R.id.huiyuanzhongxin)
        val centre = open(VipCenterActivity::class.java, home)
        centre.click(R.id.kaitongvip)
        val pay = open(VipPayActivity::class.java, centre)
        pay.click(R.id.vip2)
        // vip2 is priced at 150.
        assertEquals("￥150", pay.findViewById<TextView>(R.id.jine).text.toString())
        pay.type(R.id.xingming, "张三")
        pay.type(R.id.dianhua, me)
        pay.type(R.id.dizhi, "北京市")
        // Confirming only creates an unpaid vip2 order; the level stays 0.
        assertEquals("会员订单已创建,请支付¥150后开通", said { pay.click(R.id.quedingzhifu) })
        assertEquals(listOf("vip2" to "unpaid"), orders(me).map { it["kind"] to it["status"] })
        assertEquals("0", gateway.user(me)!!["level"])
    }

    @Test
    fun addBankCardWithSmsCode() {
        val me = login()
        val phone = newMobile()
        // The list is built by hand so it can be paused and resumed once the card is added.
        val back = Robolectric.buildActivity(CardListActivity::class.java).setup()
        val list = back.get()
        assertEquals(listOf("添加银行卡"), rows(list, R.id.listview, R.id.name, 1))
        // Position 0 is the add entry while no cards exist.
        list.findViewById<ListView>(R.id.listview).performItemClick(null, 0, 0)
        val add = open(AddbankcardActivity::class.java, list)
        add.type(R.id.name, "张三")
        add.type(R.id.number, "6222021234567890123")
        add.click(R.id.ok)
        val step2 = open(Addbankcard2Activity::class.java, add)
        assertEquals("6222021234567890123", step2.findViewById<TextView>(R.id.kahao_id).text.toString())
        // Chooser item 0 fills kaihuhang with 中国工商银行.
        choose(0) { step2.click(R.id.kaihuhang) }
        assertEquals("中国工商银行", step2.findViewById<TextView>(R.id.kaihuhang).text.toString())
        step2.type(R.id.shoujihao, phone)
        lateinit var step3: Addbankcard3Activity
        // step3 is assigned inside the block, so it is opened while said waits for the message.
        assertEquals("验证码已发送", said { step2.click(R.id.ok); step3 = open(Addbankcard3Activity::class.java, step2) })
        step3.type(R.id.code, gateway.smsCode(phone, "bank"))
        assertEquals("添加成功", said { step3.click(R.id.ok) })
        assertEquals(listOf("中国工商银行" to phone), gateway.table("cards").filter { it["uid"] == uid(me) }.map { it["name"] to it["mobile"] })
        // back on the list, which is drawn again while it reloads
        back.pause().resume()
        // The list must be laid out again before its rows can be read.
        list.findViewById<ListView>(R.id.listview).layout(0, 0, 1000, 1000)
        // A card row shows the bank and the last four digits: 6222021234567890123 gives (0123).
        assertEquals("中国工商银行  (0123)", rows(list, R.id.listview, R.id.name, 2)[1])
    }

    @Test
    fun withdrawAfterRealNameApproval() {
        val me = login()
        realWithCard(me)
        api(me, "user/daysignin")
        val home = centre()
        home.click(R.id.wodeqianbao)
        val wallet = open(MyWalletActivity::class.java, home)
        wallet.click(R.id.tixian)
        val tx = open(TixianBankCardActivity::class.java, wallet)
        // The balance is the 10 coins from the sign-in.
        assertEquals("10", tx.findViewById<TextView>(R.id.yue).text.toString())
        pickCard(tx)
        assertEquals("中国银行(1234)", tx.findViewById<TextView>(R.id.number).text.toString())
        // Withdrawing 4 of 10 leaves cash 6 and one pending withdrawal of 4.
        tx.type(R.id.tixianjine, "4")
        assertEquals("提现申请已提交,请等待处理", said { tx.click(R.id.ok) })
        assertEquals("6", gateway.user(me)!!["cash"])
        assertEquals(listOf("4" to "pending"), gateway.table("withdrawals").filter { it["uid"] == uid(me) }.map { it["cash"] to it["status"] })
    }

    // ---- rules

    @Test
    fun realNameGateBeforeWithdraw() {
        val me = login()
        val home = centre()
        home.click(R.id.wodeqianbao)
        val wallet = open(MyWalletActivity::class.java, home)
        // Without a real name the wallet refuses; once submitted but not approved it says review
        // is pending.
        assertEquals("您当前还没有实名认证,请先实名认证!", said { wallet.click(R.id.tixian) })
        api(me, "user/real", "realname", "张三", "cert_no", "11010519491231002X", "cert_front", "f.jpg", "cert_side", "s.jpg")
        centre()
        assertEquals("实名认证正在审核,请稍后再试", said { start(MyWalletActivity::class.java).click(R.id.tixian) })
    }

    @Test
    fun withdrawChecksAmountCardAndBalance() {
        val me = login()
        realWithCard(me)
        profile(me)
        val tx = start(TixianBankCardActivity::class.java)
        // Checks come in order amount, card, balance; after the card is picked, 5 exceeds the
        // empty balance.
        assertEquals("请输入提现金额", said { tx.click(R.id.ok) })
        tx.type(R.id.tixianjine, "5")
        assertEquals("请选择提现银行卡", said { tx.click(R.id.ok) })
        pickCard(tx)
        assertEquals("金币余额不足", said { tx.click(R.id.ok) })
        assertTrue(gateway.table("withdrawals").none { it["uid"] == uid(me) })
    }

    @Test
    fun bankCardInputChecks() {
        login()
        val add = start(AddbankcardActivity::class.java)
        add.type(R.id.name, "张三")
        add.click(R.id.ok)
        // With the card number missing, the first step starts nothing.
        assertEquals(null, shadowOf(add).nextStartedActivity)
        // Later steps are started directly with the extras earlier steps would pass.
        val step2 = start(Addbankcard2Activity::class.java, android.content.Intent().putExtra("xingming", "张三").putExtra("kahao", "1234"))
        assertEquals("请选择开户行", said { step2.click(R.id.ok) })
        step2.findViewById<TextView>(R.id.kaihuhang).text = "中国银行"
        // A 7-digit phone number is refused.
        step2.type(R.id.shoujihao, "1380000")
        assertEquals("请输入正确的手机号", said { step2.click(R.id.ok) })
        val phone = newMobile()
        lateinit var step3: Addbankcard3Activity
        said { step3 = start(Addbankcard3Activity::class.java, android.content.Intent().putExtra("kahao", "1234").putExtra("xingming", "张三")
            .putExtra("kaihuhang", "中国银行").putExtra("shoujihao", phone)) }
        assertEquals("请输入验证码!", said { step3.click(R.id.ok) })
        step3.type(R.id.code, gateway.smsCode(phone, "bank"))
        // With a valid code, the 4-digit card number 1234 is refused at the last step.
        assertEquals("请输入正确的银行卡号", said { step3.click(R.id.ok) })
    }

    @Test
    fun rechargeAndVipInputChecks() {
        val me = login()
        val pay = start(RechargeActivity::class.java)
        assertEquals("请输入要充值的金额", said { pay.click(R.id.tjcz) })
        profile(me)
        val vip = start(VipPayActivity::class.java)
        // Each field's message appears in turn until that field is filled, and no order gets
        // created.
        for ((msg, field) in listOf("请输入姓名" to R.id.xingming, "请输入电话" to R.id.dianhua, "请输入地址" to R.id.dizhi)) {
            assertEquals(msg, said { vip.click(R.id.quedingzhifu) })
            vip.type(field, "x")
        }
        assertTrue(orders(me).isEmpty())
    }

    @Test
    fun alipayCancelShowsUnpaid() {
        val me = login()
        val pay = start(RechargeActivity::class.java)
        pay.type(R.id.jine, "50")
        choose(0) { pay.click(R.id.tjcz) }
        // Choice 0 ends in a toast containing resultStatus=6001; the order stays unpaid and cash
        // stays 0.
        assertTrue(toastAfter().contains("resultStatus=6001"))
        assertEquals(listOf("50" to "unpaid"), orders(me).map { it["amount"] to it["status"] })
        assertEquals("0", gateway.user(me)!!["cash"])
    }

    @Test
    fun coinLogPagingStopsAtTheLastPage() {
        val other = login()
        val me = login()
        api(me, "user/daysignin")
        // Ten 1-coin rewards plus the sign-in give 11 log entries, one more than the first page of
        // 10.
        repeat(10) { api(me, "friend/reward", "uuid", uid(other), "cash", "1") }
        profile(me)
        val wallet = start(MyWalletActivity::class.java)
        val lv = wallet.findViewById<FLoadMoreListView>(R.id.listview)
        rows(wallet, R.id.listview, R.id.title, 10)
        repeat(2) {
            // setSelection alone fires no scroll state, so idle is reported by hand to start
            // loading more.
            lv.setSelection(lv.count - 1)
            waitFor { lv.lastVisiblePosition == lv.count - 1 }
            lv.onScrollStateChanged(lv, AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
            // current_page must reach 2 and then 3, while the list keeps 11 rows with the oldest
            // entry, the sign-in reward, last.
            waitFor { (wallet.supportFragmentManager.fragments[0] as JinbiLogFragment).model.current_page == "${it + 2}" }
        }
        assertEquals("第1天签到奖励", rows(wallet, R.id.listview, R.id.title, 11)[10])
    }
}
