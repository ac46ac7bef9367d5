package com.taotao.kuoyue.video.wedgit.pagerlayoutmanager

interface OnViewPagerListener {
    /** The first page has been laid out. */
    fun onInitComplete()

    /** The pager came to rest on position; isBottom when it is the last page. */
    fun onPageSelected(position: Int, isBottom: Boolean)

    /** The page at position left the screen; isNext when the pager moved forward. */
    fun onPageRelease(isNext: Boolean, position: Int)
}
