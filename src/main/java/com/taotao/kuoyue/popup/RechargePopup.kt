/*
 * Shows a full-screen, non-focusable recharge popup with six amount cells (10, 30, 50, 100, 200
 * and 500 yuan). Tapping a cell first resets every cell with clearAllStyle, then highlights the
 * tapped cell and writes its amount into jine. The request closures in this package read jine when
 * they build the recharge request. They also call FshowLoading and FdismissLoading around that
 * request. act is shared by the inflater, the loading dialog, mHandler and the closures, which use
 * it for the token lookup and the payment SDK calls.
 */
package com.taotao.kuoyue.popup

import android.app.Activity
import android.app.ProgressDialog
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.taotao.kuoyue.R

/**
 * Full-screen recharge popup. The tier cells set jine, the ok button starts payment via
 * RechargePopupOkClick, and mHandler receives the Alipay result.
 */
class RechargePopup(act: Activity) : PopupWindow() {

    /**
     * Host activity. It is passed to the ok listener and to mHandler, and the request closures
     * read it through this reference.
     */
    var act: Activity

    /**
     * Assigned at the end of init. The Alipay closure posts to it from a worker thread, with what
     * = 1 and obj holding the payV2 result.
     */
    internal val mHandler: RechargePopupMHandlerClosure

    /**
     * Created on the first FshowLoading call and reused by later calls.
     */
    private var pDialog: ProgressDialog? = null

    /**
     * Inflated once in init; every cell lookup in the listeners and in clearAllStyle goes through
     * this view.
     */
    private val rootView: View

    /** 选中的充值金额（元） */
    var jine: Int = 10

    init {

        this.act = act
        // Both dimensions are MATCH_PARENT, outside touches are off and the popup is not
        // focusable. The guanbi listener's dismiss() is the close path set up here.
        height = FrameLayout.LayoutParams.MATCH_PARENT
        width = FrameLayout.LayoutParams.MATCH_PARENT
        isOutsideTouchable = false
        setBackgroundDrawable(null)
        setFocusable(false)

        // Inflated with no parent and not attached, so the popup's own width and height decide the
        // size.
        rootView = LayoutInflater.from(act).inflate(R.layout.recharge_popup, null, false)

        rootView.findViewById<LinearLayout>(R.id.guanbi).setOnClickListener {
            dismiss()
        }

        // Gets this popup and the activity, so the listener can reach jine, mHandler and the
        // loading helpers.
        rootView.findViewById<TextView>(R.id.ok).setOnClickListener(RechargePopupOkClick(this, act))


        rootView.findViewById<LinearLayout>(R.id.s1_ll).setOnClickListener {
            // clearAllStyle must run before the highlight lines, because it resets all six cells,
            // including this one. Its string only sets the button label, and jine holds the
            // integer separately.
            clearAllStyle("10")
            rootView.findViewById<LinearLayout>(R.id.s1_ll).setBackgroundResource(R.drawable.chongzhi_bg_a)
            rootView.findViewById<TextView>(R.id.s1_jb).setTextColor(Color.parseColor("#fd4060"))
            rootView.findViewById<TextView>(R.id.s1_rmb).setTextColor(Color.parseColor("#fc4e6b"))
            jine = 10
        }

        rootView.findViewById<LinearLayout>(R.id.s2_ll).setOnClickListener {
            // Example: tapping s2 relabels the ok button to "确认支付 (30 元)", paints s2 with
            // chongzhi_bg_a and sets jine to 30.
            clearAllStyle("30")
            rootView.findViewById<LinearLayout>(R.id.s2_ll).setBackgroundResource(R.drawable.chongzhi_bg_a)
            rootView.findViewById<TextView>(R.id.s2_jb).setTextColor(Color.parseColor("#fd4060"))
            rootView.findViewById<TextView>(R.id.s2_rmb).setTextColor(Color.parseColor("#fc4e6b"))
            jine = 30
        }

        rootView.findViewById<LinearLayout>(R.id.s3_ll).setOnClickListener {
            clearAllStyle("50")
            rootView.findViewById<LinearLayout>(R.id.s3_ll).setBackgroundResource(R.drawable.chongzhi_bg_a)
            rootView.findViewById<TextView>(R.id.s3_jb).setTextColor(Color.parseColor("#fd4060"))
            rootView.findViewById<TextView>(R.id.s3_rmb).setTextColor(Color.parseColor("#fc4e6b"))
            jine = 50
        }

        rootView.findViewById<LinearLayout>(R.id.s4_ll).setOnClickListener {
            clearAllStyle("100")
            rootView.findViewById<LinearLayout>(R.id.s4_ll).setBackgroundResource(R.drawable.chongzhi_bg_a)
            rootView.findViewById<TextView>(R.id.s4_jb).setTextColor(Color.parseColor("#fd4060"))
            rootView.findViewById<TextView>(R.id.s4_rmb).setTextColor(Color.parseColor("#fc4e6b"))
            jine = 100
        }

        rootView.findViewById<LinearLayout>(R.id.s5_ll).setOnClickListener {
            clearAllStyle("200")
            rootView.findViewById<LinearLayout>(R.id.s5_ll).setBackgroundResource(R.drawable.chongzhi_bg_a)
            rootView.findViewById<TextView>(R.id.s5_jb).setTextColor(Color.parseColor("#fd4060"))
            rootView.findViewById<TextView>(R.id.s5_rmb).setTextColor(Color.parseColor("#fc4e6b"))
            jine = 200
        }

        rootView.findViewById<LinearLayout>(R.id.s6_ll).setOnClickListener {
            clearAllStyle("500")
            rootView.findViewById<LinearLayout>(R.id.s6_ll).setBackgroundResource(R.drawable.chongzhi_bg_a)
            rootView.findViewById<TextView>(R.id.s6_jb).setTextColor(Color.parseColor("#fd4060"))
            rootView.findViewById<TextView>(R.id.s6_rmb).setTextColor(Color.parseColor("#fc4e6b"))
            jine = 500
        }

        // Attached only after every listener is wired, so the view is complete when the popup
        // shows it.
        contentView = rootView

        this.mHandler = RechargePopupMHandlerClosure(act)
    }

    /**
     * 清除所有的样式
     */
    fun clearAllStyle(price: String) {
        rootView.findViewById<LinearLayout>(R.id.s1_ll).setBackgroundResource(R.drawable.chongzhi_bg)
        rootView.findViewById<TextView>(R.id.s1_jb).setTextColor(Color.parseColor("#333333"))
        rootView.findViewById<TextView>(R.id.s1_rmb).setTextColor(Color.parseColor("#999999"))

        rootView.findViewById<LinearLayout>(R.id.s2_ll).setBackgroundResource(R.drawable.chongzhi_bg)
        rootView.findViewById<TextView>(R.id.s2_jb).setTextColor(Color.parseColor("#333333"))
        rootView.findViewById<TextView>(R.id.s2_rmb).setTextColor(Color.parseColor("#999999"))

        rootView.findViewById<LinearLayout>(R.id.s3_ll).setBackgroundResource(R.drawable.chongzhi_bg)
        rootView.findViewById<TextView>(R.id.s3_jb).setTextColor(Color.parseColor("#333333"))
        rootView.findViewById<TextView>(R.id.s3_rmb).setTextColor(Color.parseColor("#999999"))

        rootView.findViewById<LinearLayout>(R.id.s4_ll).setBackgroundResource(R.drawable.chongzhi_bg)
        rootView.findViewById<TextView>(R.id.s4_jb).setTextColor(Color.parseColor("#333333"))
        rootView.findViewById<TextView>(R.id.s4_rmb).setTextColor(Color.parseColor("#999999"))

        rootView.findViewById<LinearLayout>(R.id.s5_ll).setBackgroundResource(R.drawable.chongzhi_bg)
        rootView.findViewById<TextView>(R.id.s5_jb).setTextColor(Color.parseColor("#333333"))
        rootView.findViewById<TextView>(R.id.s5_rmb).setTextColor(Color.parseColor("#999999"))

        rootView.findViewById<LinearLayout>(R.id.s6_ll).setBackgroundResource(R.drawable.chongzhi_bg)
        rootView.findViewById<TextView>(R.id.s6_jb).setTextColor(Color.parseColor("#333333"))
        rootView.findViewById<TextView>(R.id.s6_rmb).setTextColor(Color.parseColor("#999999"))

        // The label is rebuilt by string concatenation; for example, price "500" gives "确认支付 (500
        // 元)". Nothing checks the label against jine, so each cell listener must pass matching
        // values.
        val ok = rootView.findViewById<TextView>(R.id.ok)
        ok.setText("确认支付 (" + price + " 元)")
    }

    /**
     * 显示loding框
     */
    fun FshowLoading() {
        // Repeated start and finish cycles reshow the same dialog instead of stacking new ones.
        if (pDialog == null) {
            pDialog = ProgressDialog.show(act, null, "加载中...")
        } else {
            pDialog!!.show()
        }
    }

    /**
     * 隐藏loding框
     */
    fun FdismissLoading() {
        // Does nothing if FshowLoading was never called.
        if (pDialog != null) {
            pDialog!!.dismiss()
        }
    }
}
