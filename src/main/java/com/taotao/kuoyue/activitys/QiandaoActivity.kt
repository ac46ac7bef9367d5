/*
 * Runs a daily sign-in screen. On create it hides the seven day markers v1 to v7, places a
 * JinbiLogFragment in the container, shows the balance passed as "cash" and asks the server for
 * today's sign-in state. initData stores that state in model and shows the marker for the day
 * reached. The sign-in button posts a request only while model.today is "0", then sets today to
 * "1" and moves the marker on by one day. Both requests show a loading indicator until they
 * finish.
 */
package com.taotao.kuoyue.activitys

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentTransaction
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.orhanobut.logger.Logger
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.QiandaoModel
import crossoverone.statuslib.StatusUtil
import java.nio.charset.Charset

class QiandaoActivity : FBaseActivity() {
    /**
     * Replaced whole by initData when the server answers with code 0; the button handler reads
     * today and signday from it and updates today after a successful sign-in.
     */
    var model = QiandaoModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qiandao_activity)

        StatusUtil.setUseStatusBarColor(this, Color.TRANSPARENT, Color.WHITE)
        StatusUtil.setSystemStatus(this, false, true)
        // Runs after setContentView because every findViewById here and in clearStyle needs the
        // inflated layout.
        initClick()
        // Hides all markers before initData runs, so the state from the server starts from a blank
        // row.
        clearStyle()
        initData()

    }

    private fun initClick() {
        findViewById<ImageView>(R.id.head_right).visibility = View.GONE


        findViewById<ImageView>(R.id.head_left).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.head_title).text = "签到领金币"

        // replace drops whatever is already in mfragment, so this container holds one
        // JinbiLogFragment.
        val fragmentManager: FragmentManager = supportFragmentManager
        // 开启事务
        val transaction: FragmentTransaction = fragmentManager.beginTransaction()
        // 向容器内加入Fragment
        transaction.replace(R.id.mfragment, JinbiLogFragment())
        // 提交修改
        transaction.commit()

        findViewById<TextView>(R.id.xianyoujinbi).text = intent.getStringExtra("cash")
        findViewById<TextView>(R.id.jinbiguize).setOnClickListener {
            val intent = Intent(this, HtmlActivity::class.java)
            intent.putExtra("url", FConfig.jinbiguizeUrl)
            intent.putExtra("title", "金币规则")
            startActivity(intent)
        }
        findViewById<TextView>(R.id.qiandao_btn).setOnClickListener {
            // Any value other than "0" makes the click do nothing, so a second tap after signing
            // in sends no request.
            if (model.today == "0") {
                Http.post {
                    url = FConfig.baseUrl + "user/daysignin?token=" + FPublic.getToken(this@QiandaoActivity)
                    params { }
                    onSuccess { bytes ->
                        val str = String(bytes, Charset.defaultCharset())
                        Logger.json(str)
                        // This local model holds only the shared code and errmsg fields and
                        // shadows the activity field, which is why the field is reached through
                        // this@QiandaoActivity.
                        val model = FJson.jpublic(str)
                        if (model.code == 0) {
                            // Setting today to "1" before the view updates makes later taps on the
                            // button skip the request.
                            this@QiandaoActivity.model.today = "1"
                            findViewById<TextView>(R.id.qiandao_btn).text = "已签到"
                            // Hides the marker set by initData so only the new day's marker stays
                            // visible.
                            clearStyle()
                            // signday is the count before this sign-in, so one is added to show
                            // the next marker; for example, signday "2" gives 3 and shows v3, and
                            // 9 falls to else and shows v7. signday must be a whole-number string,
                            // because toInt throws otherwise.
                            when (this@QiandaoActivity.model.signday.toInt() + 1) {
                                0 -> {
                                    clearStyle()
                                }
                                1 -> {
                                    findViewById<View>(R.id.v1).visibility = View.VISIBLE
                                }
                                2 -> {
                                    findViewById<View>(R.id.v2).visibility = View.VISIBLE
                                }
                                3 -> {
                                    findViewById<View>(R.id.v3).visibility = View.VISIBLE
                                }
                                4 -> {
                                    findViewById<View>(R.id.v4).visibility = View.VISIBLE
                                }
                                5 -> {
                                    findViewById<View>(R.id.v5).visibility = View.VISIBLE
                                }
                                6 -> {
                                    findViewById<View>(R.id.v6).visibility = View.VISIBLE
                                }
                                7 -> {
                                    findViewById<View>(R.id.v7).visibility = View.VISIBLE
                                }
                                else -> {
                                    findViewById<View>(R.id.v7).visibility = View.VISIBLE
                                }
                            }
                        } else {
                            // A non-zero code leaves the state unchanged and shows the server's
                            // errmsg.
                            FshowDialog(model.errmsg)
                        }
                    }
                    onFail { error ->
                        Logger.e(error.message.toString())
                    }
                    onStart {
                        // Pairs with FdismissLoading in onFinish, which hides the indicator after
                        // the request ends.
                        FshowLoading()
                    }
                    onFinish {
                        FdismissLoading()
                    }
                }
            }
        }
    }

    fun initData() {
        Http.post {
            url = FConfig.baseUrl + "user/signin?token=" + FPublic.getToken(this@QiandaoActivity)
            params { }
            onSuccess { bytes ->
                val str = String(bytes, Charset.defaultCharset())
                Logger.json(str)
                val model = FJson.jpublic(str)
                if (model.code == 0) {
                    // The same response text is parsed a second time into the full sign-in model.
                    this@QiandaoActivity.model = FJson.signin(str)
                    findViewById<TextView>(R.id.tishi).text = this@QiandaoActivity.model.signtxt
                    if (this@QiandaoActivity.model.today == "0") {
                        findViewById<TextView>(R.id.qiandao_btn).text = "签到"
                    } else {
                        findViewById<TextView>(R.id.qiandao_btn).text = "已签到"
                    }

                    // Matched as text, not as a number: "0" hides all markers, "1" to "7" show
                    // that marker, and any other string shows v7. No clearStyle runs first, so
                    // this relies on the earlier call in onCreate.
                    when (this@QiandaoActivity.model.signday) {
                        "1" -> {
                            findViewById<View>(R.id.v1).visibility = View.VISIBLE
                        }
                        "2" -> {
                            findViewById<View>(R.id.v2).visibility = View.VISIBLE
                        }
                        "3" -> {
                            findViewById<View>(R.id.v3).visibility = View.VISIBLE
                        }
                        "4" -> {
                            findViewById<View>(R.id.v4).visibility = View.VISIBLE
                        }
                        "5" -> {
                            findViewById<View>(R.id.v5).visibility = View.VISIBLE
                        }
                        "6" -> {
                            findViewById<View>(R.id.v6).visibility = View.VISIBLE
                        }
                        "7" -> {
                            findViewById<View>(R.id.v7).visibility = View.VISIBLE
                        }
                        "0" -> {
                            clearStyle()
                        }
                        else -> {
                            findViewById<View>(R.id.v7).visibility = View.VISIBLE
                        }
                    }

                } else {
                    FshowDialog(model.errmsg)
                }
            }
            onFail { error ->
                Logger.e(error.message.toString())
            }
            onStart {
                FshowLoading()
            }
            onFinish {
                FdismissLoading()
            }
        }
    }

    /**
     * Called before a new marker is shown so that markers from an earlier state do not stay
     * visible.
     */
    fun clearStyle() {
        findViewById<View>(R.id.v1).visibility = View.GONE
        findViewById<View>(R.id.v2).visibility = View.GONE
        findViewById<View>(R.id.v3).visibility = View.GONE
        findViewById<View>(R.id.v4).visibility = View.GONE
        findViewById<View>(R.id.v5).visibility = View.GONE
        findViewById<View>(R.id.v6).visibility = View.GONE
        findViewById<View>(R.id.v7).visibility = View.GONE
    }

    /**
     * Turns dp into pixels using the screen density, and the added 0.5f rounds to the nearest
     * pixel before truncation; for example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.
     */
    fun dip2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}
