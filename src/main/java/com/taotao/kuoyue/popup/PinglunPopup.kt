/*
 * Shows the comments on one item, identified by uuid, in a full-screen popup and lets the user
 * post a new comment. The constructor inflates the layout, binds the adapter to the shared list,
 * starts a load through initData and wires the close and send buttons. When a post succeeds, the
 * list is cleared and initData is called again, so the list is rebuilt from the server response.
 * Each load shows a progress dialog on start and hides it on finish.
 */
package com.taotao.kuoyue.popup

import android.app.Activity
import android.app.ProgressDialog
import android.app.Service
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.PopupWindow
import android.widget.TextView

import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.DongtaiPinglunAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.DongtaiInfoModel
import com.taotao.kuoyue.model.DongtaiPinglunListModel

import java.nio.charset.Charset

class PinglunPopup(act: Activity, uuid: String) : PopupWindow() {

    var act: Activity
    var uuid: String
    /**
     * Assigned only after a load returns code 0, so reading it before then throws.
     */
    lateinit var model: DongtaiInfoModel
    /**
     * The adapter holds this same list object, so it must be changed in place with clear and
     * addAll, never reassigned, or the adapter will not see the changes.
     */
    var list: ArrayList<DongtaiPinglunListModel>
    private val v: View
    lateinit var adapter: DongtaiPinglunAdapter
    private var pDialog: ProgressDialog? = null

    init {
        this.act = act
        this.uuid = uuid
        list = ArrayList<DongtaiPinglunListModel>()
        height = WindowManager.LayoutParams.MATCH_PARENT
        width = WindowManager.LayoutParams.MATCH_PARENT
        isOutsideTouchable = true
        setBackgroundDrawable(null)
        isFocusable = true
        v = LayoutInflater.from(act).inflate(R.layout.pinglun_popup, null, false)
        v.findViewById<LinearLayout>(R.id.guanbi).setOnClickListener { dismiss() }
        adapter = DongtaiPinglunAdapter(act, list, 1)
        val listview = v.findViewById<View>(R.id.listview) as ListView
        listview.adapter = adapter

        // The load is asynchronous and its callbacks find views through v, so starting it before
        // contentView is set at the end of init does not matter.
        initData()

        // Posts the comment, then reloads the comment list on success
        v.findViewById<Button>(R.id.send).setOnClickListener {
            Http.post {
                url = FConfig.baseUrl + "lbs/comment?token=" + FPublic.getToken(act)
                params {
                    "uuid" - uuid
                    "context" - v.findViewById<EditText>(R.id.edittext).text.toString()
                }
                onSuccess {
                    val result = String(it, Charset.defaultCharset())
                    Logger.json(result)
                    val jpublic = FJson.jpublic(result)
                    if (jpublic.code == 0) {
                        v.findViewById<EditText>(R.id.edittext).setText("")
                        // Clearing is needed because initData appends with addAll; without it,
                        // every earlier comment would appear twice after a post.
                        list.clear()
                        initData()
                    }
                }

            }
        }

        contentView = v
    }

    /**
     * One dialog is created on the first call and shown again on later calls.
     */
    fun FshowLoading() {
        if (pDialog == null) {
            pDialog = ProgressDialog.show(act, null, "加载中...")
        } else {
            pDialog!!.show()
        }
    }

    fun FdismissLoading() {
        if (pDialog != null) {
            pDialog!!.dismiss()
        }
    }

    private fun initData() {
        Http.post {
            url = FConfig.baseUrl + "lbs/dynamicinfo?token=" + FPublic.getToken(act)
            params {
                "uuid" - uuid
            }
            onSuccess {
                val result = String(it, Charset.defaultCharset())
                Logger.json(result)
                val jpublic = FJson.jpublic(result)
                // With a nonzero code nothing changes, and the list keeps its current contents.
                if (jpublic.code == 0) {
                    model = FJson.fujindongtaiInfo(result)
                    // For example, com2_num of 5 gives "5条评论".
                    v.findViewById<TextView>(R.id.pinglunshu).text = model.com2_num.toString() + "条评论";
                    list.addAll(model.com2)
                    adapter.notifyDataSetChanged()
                }

            }
            onStart {
                FshowLoading()
            }
            onFinish {
                FdismissLoading()
            }
        }
    }

    private fun showSoft() {
        Handler().postDelayed(Runnable {
            val m = v.findViewById<EditText>(R.id.edittext).context.getSystemService(Service.INPUT_METHOD_SERVICE) as InputMethodManager
            m.showSoftInput(v.findViewById<EditText>(R.id.edittext), 0)
        }, 0)
    }

}
