/*
 * Shows a paged grid of chat rooms, filtered by one of three tabs. onCreateView inflates the
 * layout, wires the listeners in initClick, then loads the first page. Each load posts the tab
 * type, location, city and page to the room index endpoint. On code 0 the parsed rooms are
 * appended to the shared list behind the adapter; on any other code the error message is shown in
 * a dialog. Pull-down and tab clicks clear the list and reset page to 1 first, pull-up asks for
 * the page after the last one received, and tapping a room opens ChatRoomActivity with its
 * room_uuid.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.GridView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.fangtao.ftlibrary.activity.FFragment
import com.lfq.pulltorefresh.library.PullToRefreshBase
import com.lfq.pulltorefresh.library.PullToRefreshGridView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.ChatFragmentAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.ChatroomListModel
import com.taotao.kuoyue.model.ChatroomModel
import com.taotao.kuoyue.model.FModel

import java.nio.charset.Charset

class ChatFragment : FFragment() {
    lateinit var adapter: ChatFragmentAdapter
    /**
     * The adapter holds this same list instance, so clearing or appending here and then calling
     * notifyDataSetChanged updates the grid.
     */
    var list: ArrayList<ChatroomListModel> = arrayListOf()
    /**
     * Holds the last successfully parsed page; pull-up reads its current_page to choose the next
     * page.
     */
    var model: ChatroomModel = ChatroomModel()
    var page = 1
    var type = 0//0主题，1同城，2官方
    lateinit var mView: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mView = inflater.inflate(R.layout.chat_fragment, container, false)
        // initClick must run before getData, because getData's callbacks use the adapter that
        // initClick assigns.
        initClick()
        // The list field outlives the view, so it is cleared here to avoid duplicate rooms when
        // the view is created again.
        list.clear()
        getData()
        return mView
    }

    fun initClick() {
        adapter = ChatFragmentAdapter(activity!!, list)
        mView.findViewById<PullToRefreshGridView>(R.id.listview).setAdapter(adapter)

        mView.findViewById<ImageView>(R.id.head_left).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.head_right).visibility = View.GONE
        mView.findViewById<TextView>(R.id.head_title).text = "聊天室"
        // BOTH enables pull-down refresh and pull-up load-more on the same grid.
        mView.findViewById<PullToRefreshGridView>(R.id.listview).mode = PullToRefreshBase.Mode.BOTH
        mView.findViewById<PullToRefreshGridView>(R.id.listview).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<GridView> {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<GridView>?) {
                page = 1
                list.clear()
                getData()
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<GridView>?) {
                // The next page comes from the server's reply, not the local counter. For example,
                // a last reply with current_page 2 requests page 3, and the new rooms are appended
                // without clearing.
                page = model.current_page + 1
                getData()
            }
        })

        mView.findViewById<TextView>(R.id.zhuti_tv).setOnClickListener {
            // Resets all three tabs to grey and hides their underlines, then highlights only the
            // tapped one.
            cleatStyle()
            mView.findViewById<TextView>(R.id.zhuti_tv).setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.zhuti_v).visibility = View.VISIBLE

            list.clear()
            // Type and page are set before getData because getData reads these fields when it
            // builds the request.
            type = 0
            page = 1
            getData()
        }
        mView.findViewById<TextView>(R.id.tongcheng_tv).setOnClickListener {
            cleatStyle()
            mView.findViewById<TextView>(R.id.tongcheng_tv).setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.tongcheng_v).visibility = View.VISIBLE

            list.clear()
            type = 1
            page = 1
            getData()
        }
        mView.findViewById<TextView>(R.id.guanfang_tv).setOnClickListener {
            cleatStyle()
            mView.findViewById<TextView>(R.id.guanfang_tv).setTextColor(Color.parseColor("#fd4060"))
            mView.findViewById<View>(R.id.guanfang_v).visibility = View.VISIBLE

            list.clear()
            type = 2
            page = 1
            getData()
        }

        mView.findViewById<TextView>(R.id.chuangjian).setOnClickListener(ChatFragmentChuangjianClick(this))

        mView.findViewById<PullToRefreshGridView>(R.id.listview).setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            val intent = Intent(activity!!, ChatRoomActivity::class.java)
            val item = list[position]
            intent.putExtra("room_uuid", item.room_uuid)
            startActivity(intent)
        })
    }

    //清除已有样式
    fun cleatStyle() {
        mView.findViewById<TextView>(R.id.zhuti_tv).setTextColor(Color.parseColor("#333333"))
        mView.findViewById<View>(R.id.zhuti_v).visibility = View.GONE

        mView.findViewById<TextView>(R.id.tongcheng_tv).setTextColor(Color.parseColor("#333333"))
        mView.findViewById<View>(R.id.tongcheng_v).visibility = View.GONE

        mView.findViewById<TextView>(R.id.guanfang_tv).setTextColor(Color.parseColor("#333333"))
        mView.findViewById<View>(R.id.guanfang_v).visibility = View.GONE

        // Also hides the city selection panel whenever the tab changes.
        mView.findViewById<LinearLayout>(R.id.tongcheng_select).visibility = View.GONE
    }

    fun getData() {
        Http.post {
            // The token is passed in the query string, while the filters go in the post body.
            url = "${FConfig.baseUrl}room/index?token=${FPublic.getToken(activity!!)}"

            params {
                "type" - type.toString()
                "lng" - MyApp.lng
                "lat" - MyApp.lat
                "city" - MyApp.city
                "page" - page.toString()
            }

            onSuccess { data ->
                val json = String(data, Charset.defaultCharset())
                Logger.json(json)

                // The generic code and errmsg are parsed first, and the full room list is parsed
                // only when code is 0.
                val result: FModel = FJson.jpublic(json)
                when (result.code) {
                    0 -> {
                        model = FJson.roomList(json)
                        // This always appends, so every caller that wants a fresh list clears it
                        // before calling getData.
                        list.addAll(model.data)
                        adapter.notifyDataSetChanged()
                    }
                    else -> {
                        FshowDialog(result.errmsg)
                    }
                }
            }

            onFail { error ->
                Logger.e(error.message.toString())
            }

            onStart {
                FshowLoading()
            }

            onFinish {
                // Runs after success or failure alike, so the loading indicator and the refresh
                // animation always stop.
                FdismissLoading()
                mView.findViewById<PullToRefreshGridView>(R.id.listview).onRefreshComplete()
            }
        }
    }
}
