/*
 * Builds the personal centre screen: it inflates a layout, sets the header, and attaches click
 * listeners that open other activities, some with extras read from the current user model. On
 * every resume it posts a profile request and fills `infomodel` from the reply. It then updates
 * the avatar, nickname, level badge and shop entry, and starts a second request keyed by the
 * returned uid. Click handlers read `infomodel` at click time, so before the first successful
 * reply they see a default-constructed `UserInfoModel`.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FFragment
import com.fangtao.ftlibrary.view.FRoundImageView
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FData
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.MainActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.UserInfoModel
import com.taotao.kuoyue.utils.GlideCircleTransform
import java.nio.charset.Charset

class MyFragment: FFragment(){
    lateinit var mView:View
    /**
     * Replaced as a whole on each successful profile reply; listeners never cache its fields, so
     * they always use the latest reply.
     */
    var infomodel = UserInfoModel()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the view is returned to the fragment framework, which
        // attaches it to the container itself.
        mView = inflater.inflate(R.layout.my_fragment,container,false)
        // Must come after the assignment above, since `initClick` reads the lateinit `mView` and
        // would throw `UninitializedPropertyAccessException` otherwise.
        initClick()
        return mView
    }
    fun initClick(){
        mView.findViewById<ImageView>(R.id.head_left).visibility = View.GONE

        mView.findViewById<ImageView>(R.id.head_right).visibility = View.VISIBLE
        mView.findViewById<ImageView>(R.id.head_right).setImageResource(R.mipmap.qiandao)
        mView.findViewById<TextView>(R.id.head_title).text ="个人中心"

        // Placeholder avatar from the base image URL, overwritten once `getUserInfo` succeeds;
        // thumbnail(0.2f) first shows a copy at 20% of full size.
        val requestBuilder = Glide.with(this)
                .load(FConfig.baseImageUrl).thumbnail(0.2f).transform(GlideCircleTransform(activity))
        requestBuilder.into(mView.findViewById<FRoundImageView>(R.id.head_img))
        mView.findViewById<FRoundImageView>(R.id.head_img).setOnClickListener(View.OnClickListener{
            val intent = Intent(activity,PersonalDataActivity::class.java)
            // `activity!!` throws if the fragment is detached when the avatar is tapped.
            intent.putExtra("uid",FData.userInfo(activity!!).uid)
            startActivity(intent)
        })
        //聊天
        mView.findViewById<LinearLayout>(R.id.bangzhuzhongxin).setOnClickListener(View.OnClickListener{
            val kfintent = Intent(activity, ChatActivity::class.java)
            // The chat target id comes from the last profile reply, so it is the default value
            // until one has arrived.
            kfintent.putExtra("tid",infomodel.service_uid)
            kfintent.putExtra("nick","帮助中心")
            kfintent.putExtra("photo","")
            startActivity(kfintent)
        })
        mView.findViewById<LinearLayout>(R.id.woyaofenxiang).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, FenxiangerweimaActivity::class.java))
        })
        // The listener sits on the root view, so taps that no child listener consumes reach it and
        // pass the current cash value along.
        mView.setOnClickListener(View.OnClickListener{
            val intent = Intent(activity,QiandaoActivity::class.java)
            intent.putExtra("cash",infomodel.cash)
            startActivity(intent)
        })
        mView.findViewById<LinearLayout>(R.id.wodeqianbao).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, MyWalletActivity::class.java))
        })

        mView.findViewById<LinearLayout>(R.id.logout).setOnClickListener(View.OnClickListener{
            // The stored token is overwritten before `MainActivity` starts, and `finish()` removes
            // this host activity from the back stack.
            FPublic.saveData("token","",activity!!)
            startActivity(Intent(activity, MainActivity::class.java))
            activity!!.finish()
        })
        mView.findViewById<LinearLayout>(R.id.zhanghushezhi).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, AccountSettingsActivity::class.java))
        })
        // The handler object is given the fragment itself, not a lambda.
        mView.findViewById<LinearLayout>(R.id.woyaofabu).setOnClickListener(MyFragmentPublishClick(this))
        mView.findViewById<LinearLayout>(R.id.myvideo).setOnClickListener(View.OnClickListener {
            startActivity(Intent(activity, MyVideoActivity::class.java))
        })
        mView.findViewById<LinearLayout>(R.id.fensi).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, MyFensiActivity::class.java))
        })
        mView.findViewById<LinearLayout>(R.id.woguanzhude).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, MyGuanzhuActivity::class.java))
        })
        mView.findViewById<LinearLayout>(R.id.myfriends).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, MyFriendsActivity::class.java))
        })
        mView.findViewById<LinearLayout>(R.id.shoucang).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, MyShoucangActivity::class.java))
        })
        mView.findViewById<LinearLayout>(R.id.tuijianyouli).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, TuijianyouliActivity::class.java))
        })
        mView.findViewById<LinearLayout>(R.id.huiyuanzhongxin).setOnClickListener(View.OnClickListener{
            startActivity(Intent(activity, VipCenterActivity::class.java))
        })
        mView.findViewById<ImageView>(R.id.wddp).setOnClickListener(View.OnClickListener {
            val intent = Intent(activity,DianpuInfoActivity::class.java)
            intent.putExtra("mch_uuid","")
            startActivity(intent)
        })
    }
    override fun onResume(){
        super.onResume()
        // Refreshing here, not in `onCreateView`, reloads the profile each time the user returns
        // from any screen opened above.
        getUserInfo()
    }
    fun getUserInfo(){
        // Inside the `Http.post` builder lambda, `this` is the request receiver, so the fragment
        // is kept in `app` for its dialog, loading and activity calls.
        val app = this;
        Http.post{
            // The token travels in the query string, and the form body stays empty.
            url = FConfig.baseUrl + "user/porfile?token=" + FPublic.getToken(app.activity!!)
            params{}
            onSuccess {
                val json = String(it, Charset.defaultCharset())
                Logger.json(json)
                // `jpublic` reads the common reply envelope. Code 0 means success, and any other
                // code shows `errmsg` in a dialog.
                val models = FJson.jpublic(json)
                if(models.code == 0){
                    val model  = FJson.userInfo(app.activity!!,json)
                    infomodel = model

                    Glide.with(app.activity!!).load(model.photo).thumbnail(0.2f).transform(GlideCircleTransform(app.activity!!)).into(mView.findViewById<FRoundImageView>(R.id.head_img))
                    mView.findViewById<TextView>(R.id.nickname).text = model.nick
                    var uid = infomodel.uid
                    // The follow-up request runs only on success, because it needs the uid from
                    // this reply.
                    getinfoData(uid)
                    // A level other than "1", "2" or "3" leaves the badge image unchanged.
                    when(infomodel.level){
                        "1"->{
                            mView.findViewById<ImageView>(R.id.level).setImageResource(R.mipmap.vip1_icon)
                        }
                        "2"->{
                            mView.findViewById<ImageView>(R.id.level).setImageResource(R.mipmap.vip2_icon)
                        }
                        "3"->{
                            mView.findViewById<ImageView>(R.id.level).setImageResource(R.mipmap.vip3_icon)
                        }
                    }
                    // `toString()` on a null `mch_uuid` gives "null" (length 4), so the shop views
                    // are hidden only when the value is an empty string.
                    if(model.mch_uuid.toString().length<1){
                        mView.findViewById<ImageView>(R.id.wddp).visibility = View.GONE
                        mView.findViewById<TextView>(R.id.wddp_tv).visibility = View.GONE
                    }
                }else{
                    app.FshowDialog(models.errmsg)
                }
            }
            onFail {
                // Network failures are only logged, and the views keep their previous values.
                Logger.e("${it.message}")
            }
            onStart {
                // The loading indicator shown here is dismissed in `onFinish`, which runs after
                // success or failure.
                app.FshowLoading()
            }
            onFinish {
                app.FdismissLoading()
            }
        }
    }
    fun getinfoData(uid:String){
        // The request object receives the fragment and the uid.
        Http.post(MyFragmentGetinfoRequest(this, uid))
    }
}
