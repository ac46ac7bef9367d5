/*
 * Shows a membership center with a back button, a hidden right header icon and a fixed title above
 * a ViewPager of three membership fragments. onCreate sets the layout before initClick, which
 * looks up and configures every view, so that order must stay. The pager is 40dp narrower than the
 * screen, and touches on its parent are forwarded to it so the surrounding area also drives
 * swipes.
 */
package com.taotao.kuoyue.activitys

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.fangtao.ftlibrary.activity.FBaseActivity
import com.taotao.kuoyue.R
import com.taotao.kuoyue.adapter.VipFragmentAdapter

class VipCenterActivity : FBaseActivity() {

    lateinit var mViewPager: ViewPager
    /**
     * Holds the three pager fragments; it is filled before the adapter is built from it.
     */
    var list = ArrayList<Fragment>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.vipcenter_activity)
        initClick()
    }

    fun initClick() {
        findViewById<ImageView>(R.id.head_left)!!.setOnClickListener { finish() }
        findViewById<ImageView>(R.id.head_right)!!.setVisibility(View.GONE)
        findViewById<TextView>(R.id.head_title)!!.setText("会员中心")
        mViewPager = findViewById<ViewPager>(R.id.mViewPager)
        val params = mViewPager.getLayoutParams()
        // Example: on a 1080px-wide screen with density 3, dip2px(40f) is 120, so the pager
        // becomes 960px wide.
        params.width = screenWidth - dip2px(40f)
        mViewPager.setLayoutParams(params)
        // A limit of 2 keeps both other pages of the three alive while any one of them is shown.
        mViewPager.setOffscreenPageLimit(2)
        val v1 = Vip_1_Fragment()
        val v2 = Vip_2_Fragment()
        val v3 = Vip_3_Fragment()
        list.add(v1)
        list.add(v2)
        list.add(v3)

        mViewPager.setAdapter(VipFragmentAdapter(this.supportFragmentManager, list))
        mViewPager.setCurrentItem(0)
        // forward touches on the parent to the pager so neighbouring pages can be swiped
        val parentView = mViewPager.getParent() as ViewGroup
        // The listener returns the pager's dispatch result, so the parent consumes a touch only
        // when the pager does.
        parentView.setOnTouchListener { v, event -> mViewPager.dispatchTouchEvent(event) }
    }

    private val screenWidth: Int
        get() {
            val wm = windowManager
            val width = wm.defaultDisplay.width
            return width
        }

    private fun dip2px(dpValue: Float): Int {
        val scale = resources.displayMetrics.density
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 2dp at density
        // 2.75 gives 5.5, plus 0.5 is 6.0, so the result is 6.
        return (dpValue * scale + 0.5f).toInt()
    }
}
