/*
 * Pages the ViewPager through a fixed list of fragments, in list order, with the count taken from
 * its size.
 */
package com.taotao.kuoyue.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomeAdapter(
        fm: FragmentManager,
        private val mFragmentList: List<Fragment>
) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = mFragmentList[position]
    override fun getCount(): Int = mFragmentList.size
}
