/*
 * Builds the create-room form fields: location comes from MyApp, while the title and type are read
 * from the popup that the click handler shares through the AtomicReference.
 */
package com.taotao.kuoyue.activitys

import android.widget.EditText

import com.ohmerhe.kolley.request.RequestPairs
import com.taotao.kuoyue.MyApp
import com.taotao.kuoyue.R
import com.taotao.kuoyue.popup.ChuangjianPopup

import java.util.concurrent.atomic.AtomicReference

/**
 * Fills the create-room request from the shared location and the popup's current inputs.
 */
internal class ChatFragmentChuangjianParams(private val popup: AtomicReference<ChuangjianPopup?>) : (RequestPairs) -> Unit {
    /**
     * The popup reference must already be set when params are built, or the non-null assertions
     * throw.
     */
    override fun invoke(pairs: RequestPairs) {
        with(pairs) {
            "lng" - MyApp.lng
            "lat" - MyApp.lat
            "city" - MyApp.city

            "title" - popup.get()!!.contentView.findViewById<EditText>(R.id.roomname).text.toString()
            "type" - popup.get()!!.type
        }
    }
}
