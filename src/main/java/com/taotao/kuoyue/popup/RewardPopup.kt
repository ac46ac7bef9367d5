/*
 * Builds a full-screen popup for sending a coin reward to the user identified by uuid. Tapping an
 * amount option resets every option's colour through cleatAllStyle, highlights the tapped one and
 * stores its amount in jinbi. The reward button posts jinbi and uuid to friend/reward with the
 * session token. A shared progress dialog covers the request, and an alert then shows the server's
 * msg or errmsg. The popup closes on success with code 0 or through the guanbi control, and
 * another control opens RechargeActivity.
 */
package com.taotao.kuoyue.popup

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import com.android.volley.VolleyError
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.activitys.RechargeActivity
import com.taotao.kuoyue.json.FJson
import java.nio.charset.Charset

class RewardPopup(act: Activity, uuid: String, view: View): PopupWindow() {
    /**
     * Inflated once in init with no parent, so the root's layout params are not applied; every
     * listener and cleatAllStyle look up their views inside it.
     */
    private val popupView: View
    /**
     * Stays null until the first request starts, then FshowLoading creates it and reuses it for
     * later requests.
     */
    private var pDialog: ProgressDialog? = null

    /**
     * Sent as cash in the reward request and overwritten by each option tap; for example, tapping
     * jb100 sets it to 10, and that value is kept across requests until another option is tapped.
     */
    var jinbi = 5

    init {
        // -1 is MATCH_PARENT, so the popup fills the screen in both directions.
        this.height = -1
        this.width = -1
        this.isOutsideTouchable = false
        this.setBackgroundDrawable(null)
        // With the popup not focusable and outside touches off, it does not take key focus or
        // close on outside taps, so closing depends on guanbi or a successful reward.
        this.isFocusable = false

        popupView = LayoutInflater.from(act).inflate(R.layout.reward_popup, null, false)
        popupView.findViewById<TextView>(R.id.dashang).setOnClickListener(object: View.OnClickListener{
            override fun onClick(viewClicked: View?) {
                Http.post {
                    url = FConfig.baseUrl + "friend/reward?token=${FPublic.getToken(act)}"
                    // The amount is read from jinbi when the button is tapped, so the last tapped
                    // option is what gets sent; the token travels in the URL query while cash and
                    // uuid go as params.
                    params { "cash" - "$jinbi"; "uuid" - uuid }
                    onSuccess { arr: ByteArray ->
                        var json = String(arr, Charset.defaultCharset())
                        Logger.json(json)
                        var result = FJson.jpublic(json)
                        // Only code 0 counts as success, which shows msg and closes the popup; any
                        // other code shows errmsg and leaves the popup open for another try.
                        if (result.code == 0) {
                            FshowDialog(result.msg, act)
                            dismiss()
                        } else {
                            FshowDialog(result.errmsg, act)
                        }
                    }
                    // Network failures are only logged, and the user sees no message about them.
                    onFail { error: VolleyError ->
                        Logger.e(error.message.toString())
                    }
                    // Start and finish share one ProgressDialog through FshowLoading and
                    // FdismissLoading.
                    onStart {
                        FshowLoading(act)
                    }
                    onFinish {
                        FdismissLoading()
                    }
                }
            }

        })
        popupView.findViewById<TextView>(R.id.chongzhi).setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                // Opens the recharge screen without dismissing the popup.
                act.startActivity(Intent(act, RechargeActivity::class.java))
            }

        })
        popupView.findViewById<LinearLayout>(R.id.guanbi).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                dismiss()
            }

        })
        popupView.findViewById<TextView>(R.id.jb10).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                // Every amount option follows the same three steps: reset all colours, highlight
                // itself, then set jinbi. A new option must also be added to cleatAllStyle, or its
                // highlight will stay after another option is picked.
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb10).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 1
            }

        })
        popupView.findViewById<TextView>(R.id.jb50).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb50).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 5
            }

        })
        popupView.findViewById<TextView>(R.id.jb100).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb100).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 10
            }

        })
        popupView.findViewById<TextView>(R.id.jb500).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb500).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 50
            }

        })
        popupView.findViewById<TextView>(R.id.jb1000).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb1000).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 100
            }

        })
        popupView.findViewById<TextView>(R.id.jb2000).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb2000).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 200
            }

        })
        popupView.findViewById<TextView>(R.id.jb5000).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb5000).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 500
            }

        })
        popupView.findViewById<TextView>(R.id.jb7000).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb7000).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 700
            }

        })
        popupView.findViewById<TextView>(R.id.jb9000).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                cleatAllStyle()
                popupView.findViewById<TextView>(R.id.jb9000).setTextColor(Color.parseColor("#fd4060"))
                jinbi = 900
            }

        })

        setContentView(popupView)
    }

    /**
     * Resets all nine amount options to the default colour, so only the option highlighted next
     * stands out.
     */
    fun cleatAllStyle() {
        popupView.findViewById<TextView>(R.id.jb10).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb50).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb100).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb500).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb1000).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb2000).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb5000).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb7000).setTextColor(Color.parseColor("#333333"))
        popupView.findViewById<TextView>(R.id.jb9000).setTextColor(Color.parseColor("#333333"))
    }

    /**
     * Creates the dialog on first use and shows the same instance again afterwards, so the context
     * from the first call stays bound to it.
     */
    fun FshowLoading(context: Context) {
        if (pDialog == null) {
            pDialog = ProgressDialog.show(context, null, "加载中...")
        } else {
            pDialog!!.show()
        }
    }
    /**
     * Does nothing when no loading dialog has been created yet.
     */
    fun FdismissLoading() {
        if (pDialog != null) {
            pDialog!!.dismiss()
        }
    }

    /**
     * The single button's handler is empty, so tapping it only closes the alert through the
     * dialog's default behaviour.
     */
    fun FshowDialog(msg: String, context: Context) {
        AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(msg)
                .setNegativeButton("确定", DialogInterface.OnClickListener { _: DialogInterface, _: Int ->

                })
                .show()
    }
}
