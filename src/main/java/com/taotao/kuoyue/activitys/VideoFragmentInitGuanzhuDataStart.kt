/*
 * Start handler for the second request; it does nothing, so no loading indicator is shown.
 */
package com.taotao.kuoyue.activitys

object VideoFragmentInitGuanzhuDataStart:()->Unit{
    override fun invoke() {

    }

}
