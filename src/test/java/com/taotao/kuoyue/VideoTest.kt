/*
 * Tests the video feed on HomeActivity's recommended tab and its follow list, with videos
 * published through the gateway by other accounts. MediaPlayer is given a fixed 5 second clip for
 * every source so the fragment's pages can play. feed waits for the VideoFragment to resume and
 * its first page to play before a test acts, and page reads a page's view holder by adapter
 * position.
 */
package com.taotao.kuoyue

import android.view.View
import android.view.inputmethod.EditorInfo
import com.fangtao.ftlibrary.view.FLoadMoreListView
import com.taotao.kuoyue.activitys.HomeActivity
import com.taotao.kuoyue.activitys.VideoFragment
import com.taotao.kuoyue.video.VideoAdapter
import com.taotao.kuoyue.view.NoPreloadViewPager
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.robolectric.shadows.ShadowMediaPlayer

class VideoTest : CentreBase() {

    /** Every video is a 5 s clip to the player under Robolectric. */
    @Before
    fun clips() = ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(5000, 0) }

    /**
     * Type 3 posts a video whose URL points at files/<text>.mp4 on the same server as the gateway.
     */
    private fun video(mobile: String, text: String) =
        api(mobile, "lbs/fabu", "type", "3", "text", text, "video", gateway.baseUrl().replace("gateway/", "files/$text.mp4"))

    /** HomeActivity on tab 2 (推荐) once the feed has loaded and its first page plays. */
    private fun feed(): Pair<HomeActivity, VideoFragment> {
        val home = start(HomeActivity::class.java)
        home.findViewById<NoPreloadViewPager>(R.id.viewPager).currentItem = 2
        waitFor { home.supportFragmentManager.fragments.any { it is VideoFragment && it.isResumed } }
        val f = home.supportFragmentManager.fragments.first { it is VideoFragment } as VideoFragment
        settle()
        waitFor { page(f, 0)?.videoView?.isPlaying == true }
        return home to f
    }

    /**
     * null for positions the RecyclerView has not bound.
     */
    private fun page(f: VideoFragment, i: Int) = f.recyclerView.findViewHolderForAdapterPosition(i) as VideoAdapter.VideoViewHolder?

    @Test
    fun feedPlaysVideosAndFollowTabShowsFollowedOnly() {
        val star = login()
        val stranger = login()
        val me = login()
        // Thirteen star videos, star0 to star11 and then star, so star is the newest.
        repeat(12) { video(star, "star$it") }
        video(star, "star")
        video(stranger, "stranger")
        api(me, "friend/act_follow", "uid", uid(star))
        val (home, f) = feed()
        // The feed lists newest first: stranger before star.
        assertEquals(listOf("stranger", "star"), f.list.map { it.text }.filter { it == "star" || it == "stranger" })
        home.findViewById<View>(R.id.guanzhu_t).performClick()
        // The follow tab hides the recommended list.
        assertEquals(View.GONE, f.recyclerView.visibility)
        assertEquals("star", rows(home, R.id.listview_guanzhu, R.id.content, 10).first())
        val lv = home.findViewById<FLoadMoreListView>(R.id.listview_guanzhu)
        lv.scrollToEnd()
        // Only the followed account's videos: after one scroll all 13 rows are there, ending
        // star2, star1, star0.
        assertEquals(listOf("star2", "star1", "star0"), rows(home, R.id.listview_guanzhu, R.id.content, 13).takeLast(3))
        lv.scrollToEnd()
        settle()
        // A further scroll past the last page adds nothing.
        assertEquals(13, lv.adapter.count)
        // the follow tab again: the list empties at once, is drawn so, and reloads
        home.findViewById<View>(R.id.guanzhu_t).performClick()
        lv.layout(0, 0, 1000, 1000)
        assertEquals("star", rows(home, R.id.listview_guanzhu, R.id.content, 10).first())
    }

    @Test
    fun likeAndCommentOnAVideo() {
        val star = login()
        val me = login()
        video(star, "clip")
        val (_, f) = feed()
        val i = f.list.indexOfFirst { it.text == "clip" }
        // The video is scrolled into view so its holder gets bound.
        f.recyclerView.scrollToPosition(i)
        waitFor { page(f, i) != null }
        val p = page(f, i)!!
        assertEquals("0", p.xihuanshu.text.toString())
        p.xihuan.performClick()
        waitFor { p.xihuanshu.text.toString() == "1" }
        assertEquals("1", gateway.table("dyns").first { it["text"] == "clip" }["laud_num"])
        p.xihuan.performClick()
        waitFor { p.xihuanshu.text.toString() == "0" }
        // Sending from the comment field clears it once posted, and the comment is stored under
        // me.
        p.pinglun.setText("好看")
        p.pinglun.onEditorAction(EditorInfo.IME_ACTION_SEND)
        waitFor { p.pinglun.text.toString().isEmpty() }
        assertEquals(listOf("好看"), gateway.table("comments").filter { it["uid"] == uid(me) }.map { it["text"] })
    }
}
