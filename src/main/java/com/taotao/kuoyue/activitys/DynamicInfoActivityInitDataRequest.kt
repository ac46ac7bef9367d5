/*
 * Fetches one dynamic post by the activity's uuid and fills the activity's views from the reply.
 * Applied to a RequestWrapper, it sets the URL with the token, the uuid parameter and four
 * callbacks. On code 0 it stores the parsed model on the activity, where the laud click handler
 * later reads and flips it. It then shows an image grid for type "2" or video views for type "3",
 * and appends the comments. Start and finish show and hide loading; a failure or a nonzero code
 * shows a dialog.
 */
package com.taotao.kuoyue.activitys

import android.view.View
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.view.FGridView
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.RequestWrapper
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.GridViewAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.utils.GlideCircleTransform
import com.taotao.kuoyue.video.wedgit.listvideo.ListVideoView

import java.nio.charset.Charset
import java.util.ArrayList

/**
 * 请求动态信息
 */
class DynamicInfoActivityInitDataRequest(private val activity: DynamicInfoActivity) : (RequestWrapper) -> Unit {

    override fun invoke(init: RequestWrapper) {
        init.url = FConfig.baseUrl + "lbs/dynamicinfo?token=" + FPublic.getToken(activity)
        init.params {
            "uuid" - activity.uuid
        }
        init.onSuccess {
            // Decodes the reply bytes with the platform default charset.
            val s = String(it, charset = Charset.defaultCharset())
            Logger.json(s)
            // The reply is read first only to check its code; the full detail parse below runs
            // only when code is 0.
            val model = FJson.jpublic(s)
            if (model.code == 0) {
                activity.model = FJson.fujindongtaiInfo(s)
                Glide.with(activity).load(activity.model.photo).thumbnail(0.2f).transform(GlideCircleTransform(activity)).into(activity.findViewById(R.id.touxiang) as FRoundImageView)
                // Only laud "0" picks the first label; any other value, including "1", picks the
                // second.
                if (activity.model.laud == "0") {
                    (activity.findViewById(R.id.laud) as TextView).text = "关注"
                } else {
                    (activity.findViewById(R.id.laud) as TextView).text = "已关注"
                }
                (activity.findViewById(R.id.name) as TextView).text = activity.model.nick
                (activity.findViewById(R.id.time) as TextView).text = activity.model.time
                (activity.findViewById(R.id.juli) as TextView).text = activity.model.reward
                (activity.findViewById(R.id.neirong) as TextView).text = activity.model.text
                (activity.findViewById(R.id.laud_num) as TextView).text = activity.model.laud_num
                (activity.findViewById(R.id.com2_num) as TextView).text = activity.model.com2_num

                if (activity.model.type == "2") {
                    (activity.findViewById(R.id.fgv) as FGridView).visibility = View.VISIBLE
                    val imglist = ArrayList<String>()
                    // The file field is comma-separated, e.g. "a.jpg,b.jpg" gives two grid
                    // entries; an empty string gives one empty entry.
                    for (file in activity.model.file.split(",")) {
                        imglist.add(file)
                    }
                    // The listener below passes the clicked position together with this same
                    // imglist, so the index matches the grid cell.
                    val adapter = GridViewAdapter(activity, imglist)
                    (activity.findViewById(R.id.fgv) as FGridView).adapter = adapter
                    (activity.findViewById(R.id.fgv) as FGridView).setOnItemClickListener { parent, view, position, id ->
                        activity.imageBrower(position, imglist)
                    }
                }
                if (activity.model.type == "3") {
                    (activity.findViewById(R.id.videoView) as ListVideoView).visibility = View.VISIBLE
                    (activity.findViewById(R.id.videoImg) as ImageView).visibility = View.VISIBLE
                    // Only the first entry is used as the video URL; any further entries are
                    // ignored.
                    val list = activity.model.file.split(",")
                    activity.videoUrl = list[0]
                    // The cover image URL is the video URL with ".jpg" appended, e.g. "v.mp4"
                    // becomes "v.mp4.jpg".
                    Glide.with(activity).load(list[0] + ".jpg").thumbnail(0.2f).transform(GlideCircleTransform(activity)).into(activity.findViewById(R.id.videoImg) as ImageView)
                }

                // Comments are appended to the existing list rather than replacing it, and
                // notifyDataSetChanged makes the adapter redraw.
                activity.list.addAll(activity.model.com2)
                activity.adapter.notifyDataSetChanged()
                // Height is recomputed after the new rows are in the adapter; running it earlier
                // would measure the old rows.
                FPublic.setListViewHeightBasedOnChildren(activity.findViewById(R.id.pinglun) as ListView)
            } else {
                activity.FshowDialog(model.errmsg)
            }
        }
        init.onFail {
            activity.FshowDialog(it.message)
        }
        init.onStart {
            activity.FshowLoading()
        }
        init.onFinish {
            activity.FdismissLoading()
        }
    }
}
