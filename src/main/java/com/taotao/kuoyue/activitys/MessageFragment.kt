/*
 * Shows a message list that puts four fixed notice entries ahead of the chat conversations stored
 * in ChatDB, and keeps it current from push notifications. onCreateView inflates the layout and
 * calls initClick, which binds the adapter and the list listeners. Every onResume rebuilds the
 * list with initData and installs a push handler with initMsg, and onStop sets the handler on
 * mPushAgent to null. The list, the adapter and the click handlers all share the same list, so
 * initClick must run before initData, which calls notifyDataSetChanged on the lateinit adapter.
 */
package com.taotao.kuoyue.activitys

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.lfq.pulltorefresh.library.PullToRefreshBase
import com.lfq.pulltorefresh.library.PullToRefreshListView
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.MessageAdapter
import com.taotao.kuoyue.db.ChatDB
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.MessageModel
import com.umeng.message.PushAgent
import com.umeng.message.UmengMessageHandler
import com.umeng.message.entity.UMessage
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Message list: fixed notice entries followed by the chat conversations stored in [ChatDB].
 */
class MessageFragment : Fragment() {

    lateinit var mView:View

    /**
     * Shared by the adapter, initData, the click handlers and the push handler. It is changed in
     * place and never reassigned, because the adapter holds this same instance.
     */
    var list=ArrayList<MessageModel>()
    lateinit var adapter:MessageAdapter
    /**
     * Fetched when the fragment is constructed and used only in onStop to clear the handler.
     */
    val mPushAgent = PushAgent.getInstance(activity)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View?
    {
        // Inflate the layout for this fragment
        mView= inflater.inflate(R.layout.message_fragment, container, false)
        initClick()

        return mView
    }

    fun initClick(){
        mView.findViewById<ImageView>(R.id.head_left).visibility = View.GONE
        mView.findViewById<ImageView>(R.id.head_right).visibility = View.GONE
        mView.findViewById<TextView>(R.id.head_title).text="消息"

        adapter= MessageAdapter(activity!!,list)

        mView.findViewById<PullToRefreshListView>(R.id.listview).adapter=adapter


        // BOTH enables pull-down and pull-up. Neither listener reloads data; each only ends the
        // refresh indicator after 1000 ms.
        mView.findViewById<PullToRefreshListView>(R.id.listview).mode=PullToRefreshBase.Mode.BOTH
        mView.findViewById<PullToRefreshListView>(R.id.listview).setOnRefreshListener(object : PullToRefreshBase.OnRefreshListener2<ListView>
        {
            override fun onPullDownToRefresh(refreshView: PullToRefreshBase<ListView>)
            {
                mView.findViewById<PullToRefreshListView>(R.id.listview).postDelayed({mView.findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()},1000L)
            }

            override fun onPullUpToRefresh(refreshView: PullToRefreshBase<ListView>)
            {
                mView.findViewById<PullToRefreshListView>(R.id.listview).postDelayed({mView.findViewById<PullToRefreshListView>(R.id.listview).onRefreshComplete()},1000L)
            }

        })

        mView.findViewById<PullToRefreshListView>(R.id.listview).refreshableView.onItemClickListener = object : AdapterView.OnItemClickListener
        {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long)
            {
                // Row positions are one higher than list indices, so position-1 selects the entry;
                // for example, position 1 maps to list[0], the "-1" notice. The negative ids from
                // initData open fixed screens, and any other id is a chat partner's tid.
                if(list[position-1].id=="-1"){
                    startActivity(Intent(activity,HaoyoutixingActivity::class.java))
                }else if(list[position-1].id=="-3"){
                    startActivity(Intent(activity,KuoyueqianbaoActivity::class.java))
                }else if(list[position-1].id=="-4"){
                    startActivity(Intent(activity,DianzanxiaoxiActivity::class.java))
                }else if(list[position-1].id=="-5"){
                    startActivity(Intent(activity,PingluntixingActivity::class.java))
                }else{
                    // Before opening the chat, sets isshow to 1 on every row with this tid whose
                    // msgtype is not "voice".
                    ChatDB.executeQuery("update chat_db set isshow = 1 where tid=? and msgtype <> ?", *arrayOf(list[position-1].id, "voice"))

                    val intent = Intent(activity,ChatActivity::class.java)
                    intent.putExtra("tid",list[position-1].id)
                    intent.putExtra("nick",list[position-1].nickname)
                    intent.putExtra("photo",list[position-1].headimg)
                    startActivity(intent)
                }

            }

        }

        mView.findViewById<PullToRefreshListView>(R.id.listview).refreshableView.onItemLongClickListener = object : AdapterView.OnItemLongClickListener
        {
            override fun onItemLongClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long): Boolean
            {

                // Returning true consumes the long press, so these ids get no delete dialog and no
                // follow-up click.
                if(list[position-1].id=="-1" || list[position-1].id=="-2"){
                    return true
                }

                AlertDialog.Builder(activity).setTitle("温馨提示").setMessage("确认删除和${list[position-1].nickname}的聊天记录?")
                    .setNegativeButton("取消", { dialog, which ->
                        //取消按的动作

                    })
                    .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {

                            Logger.d("list[position-1].id:"+list[position-1].id)

                            // Runs only after confirmation: it deletes every ChatDB row for this
                            // tid, then removes the entry from list and refreshes the adapter so
                            // the row disappears without a reload.
                            ChatDB.deleteAll(ChatDB::class.java,"tid = ?",list[position-1].id)

                            list.removeAt(position - 1)

                            adapter.notifyDataSetChanged()

                        }
                    }).create().show()

                return true
            }

        }

    }

    fun initData(){
        // Rebuilds the whole list on each call, so repeated resumes never duplicate entries.
        list.clear()

        var model= MessageModel()
        // These ids must match the branches in onItemClick; the four fixed entries always come
        // first, ahead of any chats.
        model.id="-1"
        model.content="2.0.1版本已于2019年01月09日11:48:49更新"
        model.headimg=FConfig.baseImageUrl
        model.nickname="好友提醒"
        model.time="12分钟前"

        list.add(model)

        var model1= MessageModel()
        model1.id="-3"
        model1.content="xxx给你点赞了"
        model1.headimg=FConfig.baseImageUrl
        model1.nickname="扩约钱包"
        model1.time="12分钟前"

        list.add(model1)

        var model2= MessageModel()
        model2.id="-4"
        model2.content="xxx给你点赞了"
        model2.headimg=FConfig.baseImageUrl
        model2.nickname="点赞消息"
        model2.time="12分钟前"

        list.add(model2)

        var model3= MessageModel()
        model3.id="-5"
        model3.content="xxx给你点赞了"
        model3.headimg=FConfig.baseImageUrl
        model3.nickname="评论提醒"
        model3.time="12分钟前"

        list.add(model3)

        try {
            // Loads one row per tid, limited to the current user's mobile number. If the query
            // throws, the stack trace is printed and the list keeps only the fixed entries.
            var chatDbs:List<ChatDB> = ChatDB.findWithQuery(ChatDB::class.java,"Select * from chat_db where uid = ? group by tid",FPublic.getMobile(activity!!))

            for (item in chatDbs){
                var model= MessageModel()
                model.id=item.tid
                model.content=item.context
                model.headimg=item.photo
                model.nickname=item.nick
                model.time=item.time
                list.add(model)
            }
        }catch (e:Exception){
            e.printStackTrace()
        }


        adapter.notifyDataSetChanged()
    }

    fun initMsg(){
        PushAgent.getInstance(activity).messageHandler = object : UmengMessageHandler()
        {
            override fun dealWithNotificationMessage(p0: Context?, p1: UMessage?)
            {
                // The "event" extra is parsed. Pushes of type "invite" skip the list update but
                // are still logged and passed to the superclass.
                val pre= FJson.tongzhi(p1!!.extra["event"].toString())
                if(pre.type!="invite"){
                    // The push handler is not called on the UI thread, so the list is updated and
                    // the adapter refreshed there.
                    activity!!.runOnUiThread({
                    //更新对话框里的最新显示信息
                    var isAdd=false
                    // isAdd becomes true after each non-matching entry and false on a match.
                    // Because initData has already added the fixed entries, the loop always runs.
                    // Example: with ids [-1,-3,-4,-5,"42"], uid "42" updates index 4 in place,
                    // while uid "77" leaves isAdd true and is appended.
                    for (i in 0 until list.size){
                        if(list[i].id==pre.uid){
                            list[i].content=pre.context
                            isAdd=false
                            break
                        }
                        isAdd=true
                    }

                    if(isAdd){
                        // A new conversation gets the current time, formatted as yyyy-MM-dd
                        // HH:mm:ss, rather than a time from the push.
                        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        var model= MessageModel()
                        model.id=pre.uid
                        model.content=pre.context
                        model.headimg=pre.photo
                        model.nickname=pre.nick
                        model.time=format.format(Date())

                        list.add(model)
                    }

                        adapter.notifyDataSetChanged()
                    })

                }

                Logger.json(p1!!.extra["event"].toString())
                super.dealWithNotificationMessage(p0, p1)
            }

        }
    }

    /**
     * Rebuilding on every resume picks up deletions and new chats written to ChatDB elsewhere. It
     * also reinstalls the handler that onStop cleared.
     */
    override fun onResume() {
        super.onResume()
        initData()
        initMsg()
    }

    override fun onStop() {
        super.onStop()
        mPushAgent.messageHandler = null

    }

}
