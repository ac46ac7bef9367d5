/*
 * Extends LinearLayoutManager with a PagerSnapHelper, attached when the RecyclerView attaches, so
 * scrolling settles on one page at a time. It also registers itself as the child attach listener:
 * an attach that leaves exactly one child reports onInitComplete, and each detaching child reports
 * onPageRelease with a direction taken from the last scroll delta. When scrolling goes idle, the
 * snapped position goes to onPageSelected.
 */
package com.taotao.kuoyue.video.wedgit.pagerlayoutmanager

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.PagerSnapHelper
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * A LinearLayoutManager that snaps one full page at a time and reports page changes.
 */
class ViewPagerLayoutManager(context: Context?, orientation: Int) : LinearLayoutManager(context, orientation, false),
        RecyclerView.OnChildAttachStateChangeListener {
    private val snapHelper = PagerSnapHelper()
    private var listener: OnViewPagerListener? = null
    /**
     * Last scroll delta on either axis; zero or positive counts as moving forward, negative as
     * moving back.
     */
    private var drift = 0

    fun setOnViewPagerListener(listener: OnViewPagerListener) {
        this.listener = listener
    }

    /** Position of the page the pager rests on (or snaps to), -1 when there is none. */
    fun findSnapPosition(): Int {
        val view = snapHelper.findSnapView(this) ?: return -1
        return getPosition(view)
    }

    override fun onAttachedToWindow(view: RecyclerView) {
        super.onAttachedToWindow(view)
        snapHelper.attachToRecyclerView(view)
        view.addOnChildAttachStateChangeListener(this)
    }

    override fun onScrollStateChanged(state: Int) {
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            val position = findSnapPosition()
            // With five pages, coming to rest on position 4 reports isBottom as true.
            if (position >= 0) listener?.onPageSelected(position, position == itemCount - 1)
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dy
        return super.scrollVerticallyBy(dy, recycler, state)
    }

    override fun scrollHorizontallyBy(dx: Int, recycler: RecyclerView.Recycler?, state: RecyclerView.State?): Int {
        drift = dx
        return super.scrollHorizontallyBy(dx, recycler, state)
    }

    override fun onChildViewAttachedToWindow(view: View) {
        // childCount is 1 when the first page attaches, and again whenever a page attaches to an
        // otherwise empty list.
        if (childCount == 1) listener?.onInitComplete()
    }

    override fun onChildViewDetachedFromWindow(view: View) {
        listener?.onPageRelease(drift >= 0, getPosition(view))
    }
}
