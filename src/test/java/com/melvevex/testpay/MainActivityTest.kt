package com.melvevex.testpay

import android.content.Intent
import android.net.Uri
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    companion object {
        /** The gateway at testpay.baseUrl, which the build points at a free port of this machine. */
        private val gateway = MockWebServer()

        @BeforeClass
        @JvmStatic
        fun startGateway() {
            gateway.start(Uri.parse(System.getProperty("testpay.baseUrl")).port)
        }

        @AfterClass
        @JvmStatic
        fun stopGateway() {
            gateway.shutdown()
        }
    }

    private fun launch(link: String) = Robolectric.buildActivity(
        MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))
    ).setup().get()

    @Test
    fun withoutPayTokenToastsAndSendsNothing() {
        val activity = launch("testpay://pay")
        assertEquals("Please pass in payToken", ShadowToast.getTextOfLatestToast())

        activity.findViewById<android.view.View>(R.id.success_button).performClick()
        ShadowLooper.idleMainLooper()
        assertEquals("Please pass in payToken", ShadowToast.getTextOfLatestToast())
        assertEquals(0, gateway.requestCount)
    }
}
