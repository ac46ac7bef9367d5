/*
 * Lists the user's bank cards and hands the picked card back to the calling screen as a result.
 * Each onResume clears the list and POSTs to user/bank_list with the user's token. On code 0 it
 * adds one fixed entry first, then the parsed cards, and notifies the adapter. Tapping row 0 opens
 * the add-card screen; tapping any other row returns that card's cardno, icon, name and uuid with
 * RESULT_OK and finishes.
 */
package com.taotao.kuoyue.activitys

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.ohmerhe.kolley.request.Http
import com.taotao.kuoyue.FConfig
import com.taotao.kuoyue.FPublic
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.CardListAdapter
import com.taotao.kuoyue.json.FJson
import com.taotao.kuoyue.model.CardListModel
import crossoverone.statuslib.StatusUtil
import com.orhanobut.logger.Logger

class CardListActivity : FBaseActivity() {

    /**
     * Set in initClick during onCreate, which runs before onResume, so initData can use it.
     */
    lateinit var adapter: CardListAdapter;
    /**
     * The adapter holds this same list, so changing it and then calling notifyDataSetChanged is
     * how the rows update.
     */
    var list = ArrayList<CardListModel>();

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.cardlist_activity)
        StatusUtil.setUseStatusBarColor(this, 0, Color.WHITE);
        StatusUtil.setSystemStatus(this, false, true);//是否沉浸状态栏
        initClick();
    }

    private fun initClick() {
        findViewById<ImageView>(R.id.head_right).visibility = View.GONE;
        findViewById<ImageView>(R.id.head_left).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }

        })
        findViewById<TextView>(R.id.head_title).setText("选择银行卡")
        adapter = CardListAdapter(this, list)
        findViewById<ListView>(R.id.listview).adapter = adapter
        findViewById<ListView>(R.id.listview).onItemClickListener = object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // After a successful load, index 0 is the entry added first in onSuccess, so
                // server cards start at index 1.
                if(position==0){
                    //addcard
                    startActivity(Intent(this@CardListActivity, AddbankcardActivity::class.java));
                }else{
                    // This intent has no target and only carries the result back to a caller that
                    // started this screen for a result.
                    var intent = Intent();
                    intent.putExtra("cardno", list[position].cardno)
                    intent.putExtra("icon", list[position].icon)
                    intent.putExtra("name", list[position].name)
                    intent.putExtra("uuid", list[position].uuid)
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                }
            }

        }
    }

    private fun initData() {

        // Cleared before each request so that repeated onResume calls don't duplicate rows; the
        // adapter is told at once, so no row of the old list stays on screen.
        list.clear();
        adapter.notifyDataSetChanged()
        Http.post {
            url = FConfig.baseUrl + "user/bank_list?token=" + FPublic.getToken(this@CardListActivity)
            params {
            }
            onSuccess {
                var s = String(it)
                Logger.json(s)
                val baseModelpublic = FJson.jpublic(s)
                // Any code other than 0 shows errmsg in a dialog and leaves the list as cleared,
                // with no rows.
                if (baseModelpublic.code == 0) {
                    // This entry is added before the parsed cards so it lands at index 0, which
                    // the click handler treats as the add-card row, not a card to return.
                    val bankModel = CardListModel();
                    bankModel.cardno = "123456";
                    bankModel.icon = "https://img.cdn-host.example/app/bank-ccb-min.png";
                    bankModel.name = "中国建设银行";
                    bankModel.uuid = "123";
                    list.add(bankModel);
                    val banlCaraList = FJson.bankCardList(s)
                    list.addAll(banlCaraList)
                    adapter.notifyDataSetChanged()
                } else {
                    FshowDialog(baseModelpublic.errmsg);
                }
            }
            // A failed request is only logged, so the user sees an empty list and no message.
            onFail {
                Logger.e(it.message.toString())
            }
            onStart {
                FshowLoading();
            }
            onFinish {
                FdismissLoading();
            }
        }
    }

    /**
     * This also runs after the user returns from the add-card screen, so the list is fetched again
     * and a new card can appear.
     */
    override fun onResume() {
        super.onResume()
        initData();
    }
}
