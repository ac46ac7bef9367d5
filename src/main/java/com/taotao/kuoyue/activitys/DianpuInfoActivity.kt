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
    var mch_uuid: String = ""
    var model: DianpuInfoModel = DianpuInfoModel()
    var listPL: ArrayList<DianpuInfoStoreComListModel> = arrayListOf()

    var model_hd: HuodongModel = HuodongModel()
    var list_hd: ArrayList<HuodongListModel> = arrayListOf()

    lateinit var adapter: DianpuPinglunAdapter
    lateinit var adapter_hd: HuodongAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dianpuinfo_activity)
        try {
            // A missing extra makes getStringExtra return null, which a non-null String cannot
            // hold; the exception is swallowed and mch_uuid keeps its initial value.
            mch_uuid = intent.getStringExtra("mch_uuid")
        } catch (e: Exception) {

        }


        // Must run before initData: the adapters are lateinit and created in initClick, and
        // initData's success callback calls adapter.notifyDataSetChanged().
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

        // Built once and tied to edittext; the emoji button toggles this same popup.
        val popup = EmojiPopup.Builder.fromRootView(root_view).build(edittext)
        sjxx_ll.setOnClickListener {
            // Resets both tabs first, so exactly one tab's header, content and bottom bar are
            // visible.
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
            intent.putExtra("tid", model.uid)
            intent.putExtra("nick", model.nick)
            intent.putExtra("photo", model.photo)
            startActivity(intent)
        }
        dadianhua.setOnClickListener {
            AlertDialog.Builder(this).setMessage("确认给商家打电话吗？")
                    .setPositiveButton("取消", null)
                    .setNegativeButton("确定", { dialog, which ->

                    })
                    .show()
        }
        send.setOnClickListener {
            // Posts a comment on this store. On code 0 it clears the input and reloads through
            // initData so the new comment shows in listPL.
            Http.post {
                url = FConfig.baseUrl
                params {
                    "action" to "store_com"
                    "token" to FPublic.getToken(this@DianpuInfoActivity)
                    "mch_uuid" to mch_uuid
                    "sca_txtdesc" to edittext.text.toString()
                    "sca_addr" to model.mch_addr
                    "uucode" to model.uid
                }
                onSuccess {
                    val json = String(it, charset("utf-8"))
                    Logger.json(json)
                    val pod = FJson.jpublic(json)
                    if (pod.code == 0) {
                        edittext.setText("")
                        initData()
                        Snackbar.make(root_view, "发表成功！", Snackbar.LENGTH_SHORT).show()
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
                onFinish {
                    FdismissLoading()
                }
            }
        }

        huodongGV.setOnItemClickListener { parent, view, position, id ->
            val intent = Intent(this@DianpuInfoActivity, HuodongInfoActivity::class.java)
            // position indexes list_hd, the list backing adapter_hd, so the two stay in step.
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
                // The keyboard Send action reuses the send button's handler; returning true
                // consumes the action.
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
        Http.post {
            params {
                "action" to "store_info"
                "mch_uuid" to mch_uuid
            }
            onSuccess {
                val json = String(it, charset("utf-8"))
                Logger.json(json)
                val pod = FJson.jpublic(json)
                if (pod.code == 0) {
                    // Replaces the whole model; the chat, share and comment handlers read model
                    // when clicked, so before this first succeeds they see a default
                    // DianpuInfoModel.
                    model = FJson.dianpuinfo(json)
                    dianpu_banner.setImagesData(model.mch_cover)
                    banner.start()
                    mch_name.text = model.mch_name
                    mch_txtdesc.text = model.mch_txtdesc
                    mch_addr.text = model.mch_addr
                    mch_phone.text = model.mch_phone
                    // Registered after each successful load so the map screen gets the latest
                    // model as Gson JSON; reloading just replaces the listener.
                    llMapStore.setOnClickListener {
                        val intent = Intent(this@DianpuInfoActivity, MapActivity::class.java)
                        val json = Gson().toJson(model)
                        intent.putExtra("model",json)
                        startActivity(intent)
                    }
                    mch_dsrq.text = model.mch_dsrq

                    // Clear and refill the same list instance the adapter was built with;
                    // assigning a new list would leave the adapter showing the old one.
                    listPL.clear()
                    listPL.addAll(model.store_com_list)
                    adapter.notifyDataSetChanged()

                    // Activities load only after the store info call returns code 0.
                    getHuodong()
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
            onFinish {
                FdismissLoading()
            }
        }
    }

    fun getHuodong() {
        // Cleared before the request, in place, because adapter_hd holds this list.
        list_hd.clear()
        Http.post {
            // The token goes in the query string, while mch_uuid is sent as a form parameter.
            url = FConfig.baseUrl + "store/activity?token=" + FPublic.getToken(this@DianpuInfoActivity)
            params {
                "mch_uuid" to mch_uuid
            }
            onSuccess {
                val json = String(it, Charset.defaultCharset())
                Logger.json(json)
                val pod = FJson.jpublic(json)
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
            onFinish {
                FdismissLoading()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes activities whenever the screen returns, for example after
        // FabudhuodongActivity; on first start this runs alongside the call made from initData.
        getHuodong()
    }

    /**
     * Puts both tabs into the unselected style: grey text and indicator, content and bottom bar
     * hidden.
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
        // Forwards results to UMShareAPI so its share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data)
    }
}
