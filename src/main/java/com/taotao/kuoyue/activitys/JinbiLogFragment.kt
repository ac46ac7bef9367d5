/*
 * Shows a paged list of bill records fetched from the server's user/bill endpoint, filtered by a
 * numeric type chosen through three tab views. Each tab click resets the tab styling, clears the
 * shared list, sets type and requests page 1. Scrolling to the end asks for the page after the one
 * reported in the last successful response. Successful responses are appended to the list that the
 * adapter displays. The loading indicator and the list's load-more state are reset once each
 * request finishes.
 */
package com.taotao.kuoyue.activitys

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.fangtao.ftlibrary.activity.FFragment as BaseFragment
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.JinboLogAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.JinbiLogListModel
import com.taotao.kuoyue.model.JinbiLogModel
import java.nio.charset.Charset

class JinbiLogFragment() : BaseFragment(){

    lateinit var mView: View
    lateinit var adapter: JinboLogAdapter
    /**
     * Sent as the "module" parameter; the tab handlers set it to 0, 1 or 2.
     */
    var type: Int = 0
    /**
     * Replaced on each successful response; its current_page decides which page load-more asks for
     * next.
     */
    var model: JinbiLogModel = JinbiLogModel()
    /**
     * The same instance is handed to the adapter, so the code changes it in place and never
     * reassigns it.
     */
    var list: ArrayList<JinbiLogListModel> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.jinbilog_fragment, container, false)
        // Must run before getJinbiLog, because the success callback uses the lateinit adapter.
        initClick()
        getJinbiLog(1)
        return mView
    }



    fun initClick(){
        adapter = JinboLogAdapter(activity!!, list)
        mView.findViewById<FLoadMoreListView>(R.id.listview).setAdapter(adapter)
        mView.findViewById<FLoadMoreListView>(R.id.listview).setOnLoadMoreListener(object : FLoadMoreListView.OnLoadMoreListener{
            override fun onloadMore() {
                // For example, if the last response reported current_page "2", this requests page
                // 3.
                getJinbiLog(model.current_page.toInt() + 1)
            }
        })

        mView.findViewById<TextView>(R.id.quanbu_tv).setOnClickListener {
            clearStyle()
            mView.findViewById<TextView>(R.id.quanbu_tv).setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.quanbu_v).visibility = View.VISIBLE
            // Cleared so that page 1 of the new type is not appended after rows of the previous
            // type.
            list.clear()
            type = 0
            getJinbiLog(1)
        }

        mView.findViewById<TextView>(R.id.shouru_tv).setOnClickListener {
            clearStyle()
            mView.findViewById<TextView>(R.id.shouru_tv).setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.shouru_v).visibility = View.VISIBLE
            list.clear()
            type = 1
            getJinbiLog(1)
        }

        mView.findViewById<TextView>(R.id.zhichu_tv).setOnClickListener {
            clearStyle()
            mView.findViewById<TextView>(R.id.zhichu_tv).setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.zhichu_v).visibility = View.VISIBLE
            list.clear()
            type = 2
            getJinbiLog(1)
        }
    }

    /**
     * Puts all three tabs in the unselected style; the click handler then highlights only its own
     * tab.
     */
    fun clearStyle(){
        mView.findViewById<TextView>(R.id.quanbu_tv).setTextColor(Color.parseColor("#666666"))
        mView.findViewById<View>(R.id.quanbu_v).visibility = View.GONE

        mView.findViewById<TextView>(R.id.shouru_tv).setTextColor(Color.parseColor("#666666"))
        mView.findViewById<View>(R.id.shouru_v).visibility = View.GONE

        mView.findViewById<TextView>(R.id.zhichu_tv).setTextColor(Color.parseColor("#666666"))
        mView.findViewById<View>(R.id.zhichu_v).visibility = View.GONE
    }

    fun getJinbiLog(page: Int){
        Http.post {
            url = FConfig.baseUrl + "user/bill?token=" + FPublic.getToken(activity!!)
            params {
                "page" - page.toString()
                "module" - type.toString()
            }
            onSuccess {
                val jsonStr = String(it, Charset.defaultCharset())
                Logger.json(jsonStr)
                // A generic parse checks code first, and only code 0 gets the full parse; this
                // local shadows the field, hence the qualified assignment below.
                var model = FJson.jpublic(jsonStr)
                if(model.code == 0){
                    this@JinbiLogFragment.model = FJson.jinbiLog(jsonStr)
                    list.addAll(this@JinbiLogFragment.model.data)
                    adapter.notifyDataSetChanged()
                }else{
                    FshowDialog(model.errmsg)
                }
            }
            onFail {
                Logger.e(it.message.toString())
            }
            onStart {
                FshowLoading()
            }
            onFinish {
                FdismissLoading()
                // Called on both success and failure, so the list can trigger load-more again.
                mView.findViewById<FLoadMoreListView>(R.id.listview).setLoadCompleted()
            }
        }
    }
}
