package com.taotao.kuoyue.activitys

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.google.gson.Gson
import com.taotao.kuoyue.model.DianpuInfoModel

/**
 * A shop's map: the shop comes as Gson JSON in "model", and its location is handed on to the
 * device's map app as a geo: view.
 */
class MapActivity : FBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val model = Gson().fromJson(intent.getStringExtra("model"), DianpuInfoModel::class.java)
        val point = model.mch_lat + "," + model.mch_lng
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + point + "?q=" + point + "(" + model.mch_name + ")")))
        finish()
    }
}
