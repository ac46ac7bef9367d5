/*
 * Shows the detail screen for one post. The post id comes from the launching intent, every control
 * is wired in initClick, and the post is then loaded through initData. The comment list is shared
 * by reference with the adapter, and a successful comment clears the list before initData is
 * called again. The chat, reward, share and avatar clicks all read model, so model must be
 * assigned before those taps or Kotlin throws on access. The video is only prepared when tapped,
 * and playback is stopped in onDestroy.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.DongtaiPinglunAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.DongtaiInfoModel
import com.taotao.kuoyue.model.DongtaiPinglunListModel
import com.taotao.kuoyue.photoselect.ImagePagerActivity
import com.taotao.kuoyue.popup.RewardPopup
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView
import com.vanniktech.emoji.EmojiEditText
import com.vanniktech.emoji.EmojiPopup
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class DynamicInfoActivity : FBaseActivity() {

    /**
     * Read when the thumbnail or video is tapped, so whatever value it holds at that moment is
     * what gets played.
     */
    var videoUrl: String = ""
    /**
     * Sent as the "uuid" parameter when posting a comment; it stays empty if the intent carried
     * none.
     */
    var uuid: String = ""
    lateinit var model: DongtaiInfoModel
    /**
     * The same instance is handed to the adapter, so clearing it also empties what the ListView
     * shows.
     */
    var list = ArrayList<DongtaiPinglunListModel>()
    lateinit var adapter: DongtaiPinglunAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dynamicinfo_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        try {
            // getStringExtra returns null for a missing key, and !! turns that into a
            // NullPointerException, which the catch below swallows.
            uuid = intent.getStringExtra("uuid")!!
        } catch (e: Exception) {
            // 没有传入 uuid 时保持空字符串
        }


        // initClick runs first so the adapter and list are attached to the ListView before
        // initData sends its request.
        initClick()
        initData()
    }

    private fun initClick() {
        adapter = DongtaiPinglunAdapter(this, list)
        val listView = findViewById<ListView>(R.id.pinglun)
        listView.adapter = adapter

        // The emoji popup is anchored to the root layout and types into the comment input box.
        val popup = EmojiPopup.Builder.fromRootView(findViewById<LinearLayout>(R.id.root_view))
                .build(findViewById<EmojiEditText>(R.id.edittext))
        findViewById<ImageView>(R.id.emoji_image).setOnClickListener {
            if (popup.isShowing) {
                popup.dismiss()
            } else {
                // Reached only when the popup is hidden, so toggle here opens it.
                popup.toggle()
            }
        }
        findViewById<EmojiEditText>(R.id.edittext).setOnEditorActionListener(DynamicInfoActivityEditorActionListener(this))
        findViewById<ImageView>(R.id.head_left).setOnClickListener {
            finish()
        }
        // The first tap swaps the thumbnail for the video view, then loads videoUrl with looping
        // on and prepares it asynchronously.
        findViewById<ImageView>(R.id.videoImg).setOnClickListener {
            findViewById<ImageView>(R.id.videoImg).visibility = View.GONE
            findViewById<ListVideoView>(R.id.videoView).visibility = View.VISIBLE
            findViewById<ListVideoView>(R.id.videoView).setVideoPath(videoUrl)//播放地址
            findViewById<ListVideoView>(R.id.videoView).setLooping(true)
            findViewById<ListVideoView>(R.id.videoView).prepareAsync()

            val rect = Rect()
            findViewById<ListVideoView>(R.id.videoView).getHitRect(rect)//获取控件的尺寸
        }
        // Tapping pauses the video while it plays; otherwise it prepares again, and if the
        // player's state rejects that with IllegalStateException, it resets the path and looping
        // before preparing once more.
        findViewById<ListVideoView>(R.id.videoView).setOnClickListener{
            if(findViewById<ListVideoView>(R.id.videoView).isPlaying) {
                findViewById<ListVideoView>(R.id.videoView).pause()
            }else{
                try {
                    findViewById<ListVideoView>(R.id.videoView).prepareAsync()
                }catch (e: IllegalStateException){
                    findViewById<ListVideoView>(R.id.videoView).setVideoPath(videoUrl)//播放地址
                    findViewById<ListVideoView>(R.id.videoView).setLooping(true)
                    findViewById<ListVideoView>(R.id.videoView).prepareAsync()
                }
            }
        }
        findViewById<ImageView>(R.id.dianzan).setOnClickListener(DynamicInfoActivityLaudClick(this))
        findViewById<TextView>(R.id.laud).setOnClickListener(DynamicInfoActivityLaudLabelClick)
        findViewById<ImageView>(R.id.chat).setOnClickListener {
            val intent1 = Intent(this, ChatActivity::class.java)
            intent1.putExtra("tid",model.uid)
            intent1.putExtra("nick",model.nick)
            intent1.putExtra("photo",model.photo)
            this.startActivity(intent1)
        }
        findViewById<ImageView>(R.id.dashang).setOnClickListener {
            RewardPopup(this,model.uid,findViewById<ImageView>(R.id.dashang)).showAtLocation(findViewById<ImageView>(R.id.dashang),Gravity.BOTTOM,0,0)
        }
        findViewById<Button>(R.id.send).setOnClickListener {
            // Posts the input text as a comment on this post. Result code 0 clears the input,
            // empties the list and reloads through initData; any other code shows errmsg. The
            // loading indicator spans onStart to onFinish.
            Http.post {
                url = FConfig.baseUrl + "lbs/comment?token=" + FPublic.getToken(this@DynamicInfoActivity)
                params {
                    "uuid" - uuid
                    "context" - findViewById<EmojiEditText>(R.id.edittext).text.toString()
                }
                onSuccess {
                    val string = String(it, Charset.defaultCharset())
                    Logger.json(string)
                    val model = FJson.jpublic(string)
                    if (model.code == 0) {
                        findViewById<EmojiEditText>(R.id.edittext).setText("")
                        list.clear()
                        initData()
                    } else
                        FshowDialog(model.errmsg)
                }
                onFail {
                    FshowDialog(it.message)
                }
                onStart {
                    FshowLoading()
                }
                onFinish {
                    FdismissLoading()
                }
            }
        }
        // The second share argument is "1" when the post's uid matches the logged-in user's uid,
        // and "0" otherwise.
        findViewById<ImageView>(R.id.fenxiang).setOnClickListener { if(model.uid == FData.userInfo(this).uid){FPublic.share(this,uuid,"1",model.nick,model.text)}else{FPublic.share(this,uuid,"0",model.nick,model.text)} }

        findViewById<FRoundImageView>(R.id.touxiang).setOnClickListener {
            val intent1 = Intent(this,PersonalDataActivity::class.java)
            intent1.putExtra("uid",model.uid)
            this.startActivity(intent1)
        }
    }

    /**
     * The request setup and callbacks live in DynamicInfoActivityInitDataRequest, which receives
     * this activity.
     */
    fun initData() {
        Http.post(DynamicInfoActivityInitDataRequest(this))
    }

    //图片浏览
    fun imageBrower(position: Int, imageUrls: ArrayList<String>) {
        // Opens the pager on the given URL list at index position.
        val intent = Intent(this, ImagePagerActivity::class.java)
        intent.putExtra("image_urls", imageUrls)
        intent.putExtra("image_index", position)
        startActivity(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the video player when the screen is destroyed, so it does not keep running after
        // the activity closes.
        findViewById<ListVideoView>(R.id.videoView).stopPlayback()//退出的时候停止播放
    }

}
