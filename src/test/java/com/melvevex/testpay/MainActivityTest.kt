package com.melvevex.testpay

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.melvevex.testpay.Launcher.Companion.awaitReply
import com.melvevex.testpay.dailog.LoadingDialog
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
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

        private const val ORDER = """{"respCode":"00000","respMsg":"ok","data":{"orderNo":"T1001","totalAmount":12345}}"""
        private const val ACCEPTED = """{"respCode":"00000","respMsg":"ok"}"""
    }

    private fun launch(link: String, vararg replies: String): MainActivity {
        replies.forEach { gateway.enqueue(MockResponse().setBody(it)) }
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))
        ).setup().get()
        awaitReply()
        return activity
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    @Test
    fun linkWithPayTokenShowsTheOrder() {
        val activity = launch("testpay://pay?payToken=abc", ORDER)

        val request = gateway.takeRequest()
        assertEquals("/api/v2/payment/merchant/mockQueryOrder", request.path)
        assertEquals("NG", request.getHeader("CountryCode"))
        assertEquals("""{"environment":"daily","payToken":"abc"}""", request.body.readUtf8())
        assertEquals("Order No:T1001", activity.text(R.id.order_no_tv))
        assertEquals("Order Amount:123.45", activity.text(R.id.order_amount_tv))
        assertTrue(ShadowDialog.getLatestDialog() is LoadingDialog)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        val large = launch("testpay://pay?payToken=abc", ORDER.replace("12345", "20000001"))
        gateway.takeRequest()
        assertEquals("Order Amount:200000.01", large.text(R.id.order_amount_tv))
    }

    @Test
    fun loadingDialogWithoutAMessageShowsNoText() {
        val dialog = LoadingDialog.Builder(launch("testpay://pay")).show()
        assertTrue(dialog.isShowing)
        assertEquals(View.GONE, dialog.findViewById<TextView>(R.id.tv_message).visibility)
    }

    @Test
    fun rejectedQueryOrNetworkErrorShowsAToast() {
        launch("testpay://pay?payToken=abc", """{"respCode":"10002","respMsg":"Unknown payToken"}""")
        gateway.takeRequest()
        assertEquals("Unknown payToken", ShadowToast.getTextOfLatestToast())
        assertFalse(ShadowDialog.getLatestDialog().isShowing)

        gateway.enqueue(MockResponse().setResponseCode(500))
        launch("testpay://pay?payToken=abc")
        gateway.takeRequest()
        assertEquals("Network connection error, please try again later.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutPayTokenToastsAndSendsNothing() {
        val sent = gateway.requestCount
        val activity = launch("testpay://pay")
        assertEquals("Please pass in payToken", ShadowToast.getTextOfLatestToast())

        ShadowToast.reset()
        activity.findViewById<TextView>(R.id.success_button).performClick()
        assertEquals("Please pass in payToken", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertEquals(sent, gateway.requestCount)
    }

    @Test
    fun tapOnOrderNumberCopiesTheNumberAlone() {
        val activity = launch("testpay://pay?payToken=abc", ORDER)
        gateway.takeRequest()

        activity.findViewById<TextView>(R.id.order_no_tv).performClick()
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("T1001", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun paymentButtonsSendTheirStatusAndFinish() {
        for ((button, status) in listOf(R.id.success_button to 1, R.id.fail_button to 2, R.id.pending_button to 3)) {
            val activity = launch("testpay://pay?payToken=abc", ORDER, ACCEPTED)
            gateway.takeRequest()

            activity.findViewById<TextView>(button).performClick()
            awaitReply()
            val request = gateway.takeRequest()
            assertEquals("/api/v2/payment/merchant/mockPayment", request.path)
            assertEquals("NG", request.getHeader("CountryCode"))
            assertEquals("""{"environment":"daily","payToken":"abc","payStatus":$status}""", request.body.readUtf8())
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun rejectedPaymentToastsAndStays() {
        val activity = launch("testpay://pay?payToken=abc", ORDER, """{"respCode":"10003","respMsg":"Order closed"}""")
        gateway.takeRequest()

        activity.findViewById<TextView>(R.id.success_button).performClick()
        awaitReply()
        gateway.takeRequest()
        assertEquals("Order closed", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
    }
}
