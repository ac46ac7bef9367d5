/*
 * Robolectric tests of where MainActivity leads at launch, each run with a fixed set of runtime
 * permissions granted first. A first run shows a countdown starting at 3 and goes to
 * FristActivity. Once the "firstIn" preference marks that run done, the skip button leads to
 * LoginActivity, or to HomeActivity when a token is stored.
 */
package com.taotao.kuoyue

import android.Manifest
import android.content.Context
import android.widget.TextView
import com.taotao.kuoyue.activitys.FristActivity
import com.taotao.kuoyue.activitys.HomeActivity
import com.taotao.kuoyue.activitys.LoginActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class LaunchTest : AppTest() {


    @Before
    fun grant() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.BLUETOOTH, Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA)
    }

    @Test
    fun firstRunShowsSplashThenFristActivity() {
        assertTrue(app is MyApp)
        val main = start(MainActivity::class.java)
        waitFor { main.findViewById<TextView>(R.id.tv).text.isNotEmpty() }
        assertEquals("3", main.findViewById<TextView>(R.id.tv).text.toString())
        assertStarted(FristActivity::class.java, main)
    }

    @Test
    fun nobodyLoggedInOpensLogin() {
        // commit() writes at once, so MainActivity reads isFirst as false when it starts.
        app.getSharedPreferences("firstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit()
        val main = start(MainActivity::class.java)
        main.findViewById<android.view.View>(R.id.tiaoguo).performClick()
        assertStarted(LoginActivity::class.java, main)
        // the countdown ends after the skip: nothing starts a second time
        Thread.sleep(3500)
        // Runs what the main looper queued during the sleep, including the countdown's end.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(null, shadowOf(main).nextStartedActivity)
    }

    @Test
    fun storedTokenOpensHome() {
        app.getSharedPreferences("firstIn", Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit()
        // 32 characters is the shortest token that FPublic.isLogin accepts, as RulesTest checks.
        FPublic.saveData(FConfig.fileName_Token, "a".repeat(32), app)
        val main = start(MainActivity::class.java)
        main.findViewById<android.view.View>(R.id.tiaoguo).performClick()
        assertStarted(HomeActivity::class.java, main)
    }
}
