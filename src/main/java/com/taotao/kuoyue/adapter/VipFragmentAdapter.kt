/*
 * Serves a list of support-library fragments to a pager: the page count is the list size, and each
 * position returns the fragment stored there.
 */
package com.taotao.kuoyue.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter
import java.util.ArrayList

class VipFragmentAdapter(fm: FragmentManager, var list: ArrayList<Fragment>) : FragmentPagerAdapter(fm) {
    var fm: FragmentManager = fm
    override fun getItem(position: Int): Fragment {
        return this.list[position]
    }

    override fun getCount(): Int {
        return this.list.size
    }
}
