/*
 * Shows one store's detail page, with a merchant-info tab, a user-comment tab, an activity grid
 * and a comment box with an emoji popup. onCreate reads mch_uuid from the intent, then initClick
 * builds the adapters and listeners before initData posts the detail request. onResume calls
 * getHuodong each time, and getHuodong refills list_hd in place, so adapter_hd, which was built on
 * that same list, only needs a notify. Share results come back through onActivityResult and go to
 * UMShareAPI.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import android.view.inputmethod.EditorInfo
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.google.gson.Gson
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.DianpuPinglunAdapter
import com.taotao.kuoyue.adapter.HuodongAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.DianpuInfoModel
import com.taotao.kuoyue.model.DianpuInfoStoreComListModel
import com.taotao.kuoyue.model.HuodongListModel
import com.taotao.kuoyue.model.HuodongModel
import com.umeng.socialize.UMShareAPI
import com.vanniktech.emoji.EmojiPopup
import kotlinx.android.synthetic.main.dianpuinfo_activity.*
import java.nio.charset.Charset

class DianpuInfoActivity : FBaseActivity() {
    /**
     * Store id sent with the activity request; it stays an empty string when the intent has no
     * "mch_uuid" extra.
     */
    var mch_uuid: String = ""
    var model: DianpuInfoModel = DianpuInfoModel()
    var listPL: ArrayList<DianpuInfoStoreComListModel> = arrayListOf()

    var model_hd: HuodongModel = HuodongModel()
    var list_hd: ArrayList<HuodongListModel> = arrayListOf()

    /**
     * Both adapters are assigned in initClick, which onCreate runs before onResume can call
     * getHuodong and touch adapter_hd.
     */
    lateinit var adapter: DianpuPinglunAdapter
    lateinit var adapter_hd: HuodongAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dianpuinfo_activity)
        try {
            // getStringExtra returns null for a missing extra, and assigning that to a non-null
            // String throws; the catch keeps the empty default.
            mch_uuid = intent.getStringExtra("mch_uuid")
        } catch (e: Exception) {

        }


        // initClick must run first so the lateinit adapters exist before any response handler uses
        // them.
        initClick()
        initData()
    }

    fun initClick() {
        head_left.setOnClickListener { finish() }
        head_right.visibility = View.GONE
        head_title.text = ""

        adapter = DianpuPinglunAdapter(this, listPL)
        yhpl_nr.adapter = adapter

        adapter_hd = HuodongAdapter(this, list_hd)
        huodongGV.adapter = adapter_hd

        // Built once and tied to edittext inside root_view; the biaoqing button toggles it open
        // and closed.
        val popup = EmojiPopup.Builder.fromRootView(root_view).build(edittext)
        sjxx_ll.setOnClickListener {
            // Each tab click resets both tabs through clearStyle, then turns on only its own title
            // color, indicator, content and bottom bar, so exactly one tab shows.
            clearStyle()
            sjxx_tv.setTextColor(Color.parseColor("#fd4060"))
            sjxx_v.visibility = View.VISIBLE
            sjxx_nr.visibility = View.VISIBLE
            sjxx_bottom.visibility = View.VISIBLE
        }
        yhpl_ll.setOnClickListener {
            clearStyle()
            yhpl_tv.setTextColor(Color.parseColor("#fd4060"))
            yhpl_v.visibility = View.VISIBLE
            yhpl_nr.visibility = View.VISIBLE
            yhpl_bottom.visibility = View.VISIBLE
        }

        liaotian.setOnClickListener {
            val intent = Intent(this, ChatActivity::class.java)
            // Chat target fields come from model, which holds whatever the detail request last
            // loaded.
            intent.putExtra("tid", model.uid)
            intent.putExtra("nick", model.nick)
            intent.putExtra("photo", model.photo)
            startActivity(intent)
        }
        dadianhua.setOnClickListener(DianpuInfoActivityCallClick(this))
        // Posts a comment on this store; the returned comment is put at the top of listPL.
        send.setOnClickListener(DianpuInfoActivitySendCommentClick(this))

        // position indexes list_hd directly, because it is the same list that adapter_hd shows.
        huodongGV.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this@DianpuInfoActivity, HuodongInfoActivity::class.java)
            intent.putExtra("mch_uuid",list_hd[position].mch_uuid)
            intent.putExtra("ac_title",list_hd[position].ac_title)
            intent.putExtra("ac_start",list_hd[position].ac_start)
            intent.putExtra("ac_end",list_hd[position].ac_end)
            intent.putExtra("ac_cover",list_hd[position].ac_cover)
            intent.putExtra("ac_imgdesc",list_hd[position].ac_imgdesc)
            intent.putExtra("ac_uuid",list_hd[position].ac_uuid)
            intent.putExtra("ac_txtdesc",list_hd[position].ac_txtdesc)
            intent.putExtra("mch_addr",model.mch_addr)
            intent.putExtra("uid",model.uid)

            startActivity(intent)
        }



        //点击表情按钮
        biaoqing.setOnClickListener { popup.toggle() }
        edittext.setOnEditorActionListener{ v, actionId, event ->
            /*判断是否是“发送”键*/
            if (actionId== EditorInfo.IME_ACTION_SEND){
                // Reuses the send button's listener, so the keyboard's send key and the button
                // post the same way; returning true consumes the action, and any other action
                // returns false.
                send.performClick()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
        fabuhuodong.setOnClickListener {
            startActivity(Intent(this, FabudhuodongActivity::class.java))
        }
        fenxiang.setOnClickListener {
            FPublic.share(this,model.mch_uuid,"2",model.mch_name,model.mch_txtdesc)
        }
    }

    fun initData() {
        Http.post(DianpuInfoActivityInitDataRequest(this))
    }

    fun getHuodong() {
        // Emptied before each request, so repeated onResume calls replace the grid's items instead
        // of appending duplicates.
        list_hd.clear()
        Http.post {
            url = FConfig.baseUrl + "store/activity?token=" + FPublic.getToken(this@DianpuInfoActivity)
            params {
                "mch_uuid" - mch_uuid
            }
            onSuccess {
                val json = String(it, Charset.defaultCharset())
                Logger.json(json)
                val pod = FJson.jpublic(json)
                // A code of 0 counts as success and the data list is appended; any other code
                // shows the server's errmsg in a dialog.
                if (pod.code == 0) {

                    model_hd = FJson.huodong(json)
                    list_hd.addAll(model_hd.data)
                    adapter_hd.notifyDataSetChanged()

                } else {
                    FshowDialog(pod.errmsg)
                }
            }
            onStart {
                FshowLoading()
            }
            onFail {
                Logger.e(it.message.toString())
            }
            // Hides the loading indicator that onStart showed, whether the request succeeded or
            // failed.
            onFinish {
                FdismissLoading()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes activities whenever the screen returns, for example after
        // FabudhuodongActivity; on first start this is the first load.
        getHuodong()
    }

    /**
     * Puts both tabs in their unselected state: a gray title with the indicator, content and
     * bottom bar hidden.
     */
    private fun clearStyle() {

        sjxx_tv.setTextColor(Color.parseColor("#333333"))
        sjxx_v.visibility = View.GONE
        sjxx_nr.visibility = View.GONE
        sjxx_bottom.visibility = View.GONE

        yhpl_tv.setTextColor(Color.parseColor("#333333"))
        yhpl_v.visibility = View.GONE
        yhpl_nr.visibility = View.GONE
        yhpl_bottom.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Passes every result on to the share SDK, so a share started from fenxiang can finish its
        // callback.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
