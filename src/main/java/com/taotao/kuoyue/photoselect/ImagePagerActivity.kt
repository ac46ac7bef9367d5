/*
 * Builds the whole view in code: a black FrameLayout with a ViewPager and a bottom-centred
 * TextView counter drawn over it. Each page is an ImageView that Glide fills from its URL and that
 * closes the activity on tap, and both the page listener and the start index keep the counter at
 * position plus one over the list size.
 */
package com.taotao.kuoyue.photoselect

import android.graphics.Color
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.fangtao.ftlibrary.activity.FBaseActivity

/**
 * Full-screen pager over the images in the extra "image_urls", opened at "image_index"; a tap closes it.
 */
class ImagePagerActivity : FBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val urls = intent.getSerializableExtra("image_urls") as? List<String> ?: ArrayList()
        val root = FrameLayout(this)
        root.setBackgroundColor(Color.BLACK)
        val pager = ViewPager(this)
        val indicator = TextView(this)
        indicator.setTextColor(Color.WHITE)
        root.addView(pager)
        root.addView(indicator, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL))
        pager.adapter = object : PagerAdapter() {
            override fun getCount() = urls.size
            // instantiateItem returns the ImageView itself as the page key, so identity comparison
            // is enough.
            override fun isViewFromObject(view: View, obj: Any) = view === obj
            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(this@ImagePagerActivity)
                image.setOnClickListener { finish() }
                Glide.with(this@ImagePagerActivity).load(urls[position]).into(image)
                container.addView(image)
                return image
            }
            override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
                // Removes the view the pager hands back, which is the ImageView added in
                // instantiateItem.
                container.removeView(obj as View)
            }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                indicator.text = "${position + 1}/${urls.size}"
            }
        })
        setContentView(root)
        val index = intent.getIntExtra("image_index", 0)
        pager.currentItem = index
        // Setting currentItem to the page already shown, 0 at start, does not fire onPageSelected,
        // so the counter is written here too; index 2 with 5 URLs reads "3/5".
        indicator.text = "${index + 1}/${urls.size}"
    }
}
