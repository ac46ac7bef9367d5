package com.taotao.kuoyue.utils

import java.text.SimpleDateFormat
import java.util.Date

object DateUtils {

    /**
     * Turns a unix time (seconds, as the server sends it) into "刚刚", "5分钟前", "3小时前", "2天前" or a date.
     */
    @JvmStatic
    fun showTimeText(time: String?): String {
        val seconds = time?.toLongOrNull() ?: return time ?: ""
        val diff = System.currentTimeMillis() / 1000 - seconds
        return when {
            diff < 60 -> "刚刚"
            diff < 3600 -> "${diff / 60}分钟前"
            diff < 86400 -> "${diff / 3600}小时前"
            diff < 86400 * 30 -> "${diff / 86400}天前"
            else -> SimpleDateFormat("yyyy-MM-dd").format(Date(seconds * 1000))
        }
    }
}
