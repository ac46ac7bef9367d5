/*
 * Shows elapsed time as mm:ss in the timem TextView, once per second. The count, handler and this
 * runnable are shared through AtomicReferences, so the caller must fill all three before the first
 * post. Each run reposts runnable.get() until activity.runnablestop is true.
 */
package com.taotao.kuoyue.activitys

import android.os.Handler
import android.widget.TextView
import com.taotao.kuoyue.R
import java.util.Formatter
import java.util.Locale
import java.util.concurrent.atomic.AtomicReference

internal class ChatRoomActivityStartVoiceRunnable(
    private val activity: ChatRoomActivity,
    private val count: AtomicReference<Int?>,
    private val handler: AtomicReference<Handler?>,
    private val runnable: AtomicReference<Runnable?>
) : Runnable {

    override fun run() {
        if (! activity.runnablestop ) {
            // The count is advanced here, and the text is set later on the UI thread.
            count.set(count.get()!! + 1)
            activity.runOnUiThread {
                // For example, a count of 125 gives minute 2 and second 5, shown as 02:05. Minutes
                // wrap back to 0 at 60.
                val second = count.get()!! % 60 //秒
                val minute = count.get()!! / 60 % 60 //分
                val sb = StringBuilder()
                val formatter =
                    Formatter(sb, Locale.getDefault())
                //mm:ss
                activity.findViewById<TextView>(R.id.timem).text = formatter.format(
                    "%02d:%02d",
                    minute,
                    second
                ).toString()
            }
            
            // When runnablestop is set, no further post happens, and the ticking stops.
            handler.get()!!.postDelayed(runnable.get(), 1000)
        }
    }
}
