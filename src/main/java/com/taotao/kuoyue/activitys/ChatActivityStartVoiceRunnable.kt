/*
 * Ticks once a second during voice recording, increments the shared counter and shows the elapsed
 * time as mm:ss in the timem view. It reschedules itself through the handler and runnable held in
 * AtomicReferences, so those and count must be non-null before the first run. Setting
 * activity.runnablestop ends the loop.
 */
package com.taotao.kuoyue.activitys

import android.os.Handler
import android.widget.TextView
import com.taotao.kuoyue.R
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

class ChatActivityStartVoiceRunnable internal constructor(
    internal val activity: ChatActivity,
    internal val count: AtomicReference<Int?>,
    internal val handler: AtomicReference<Handler?>,
    internal val runnable: AtomicReference<Runnable?>
) : Runnable {
    override fun run() {
        if (!activity.runnablestop) {
            count.set(count.get()!! + 1)
            // Refresh the elapsed recording time as mm:ss
            activity.runOnUiThread {
                // For a count of 125, s is 5 and m is 2, so the view shows 02:05.
                val s: Int = count.get()!! % 60
                val m: Int = count.get()!! / 60 % 60
                val f = StringBuilder()
                val formatter = Formatter(f, Locale.getDefault())
                val time = activity.findViewById<TextView>(R.id.timem)
                time.text = formatter.format("%02d:%02d", m, s).toString()
            }
            handler.get()!!.postDelayed(runnable.get(), 1000L)
        }
    }
}
