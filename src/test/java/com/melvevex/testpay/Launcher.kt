package com.melvevex.testpay

import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.widget.TextView
import com.jalrevo.lib.net.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start in Robolectric, its Android host: opens MainActivity from the link in
 * -Dtestpay.link, prints the screen, and with -Dtestpay.click (success, fail, pending or order)
 * clicks that view and prints the result. Run by the README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner::class)
class Launcher {

    companion object {
        /** Runs the main looper until the loading dialog has gone, that is until the reply came. */
        fun awaitReply() = idleUntil { ShadowDialog.getLatestDialog()?.isShowing != true }
    }

    @Test
    fun start() {
        val link = System.getProperty("testpay.link", "testpay://pay")
        val activity = Robolectric.buildActivity(
            MainActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(link))
        ).setup().get()
        println("link: $link")
        awaitReply()
        println(activity.findViewById<TextView>(R.id.order_no_tv).text)
        println(activity.findViewById<TextView>(R.id.order_amount_tv).text)
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
        println("loading dialog shown: ${ShadowDialog.getLatestDialog()?.isShowing == true}")
        val id = when (System.getProperty("testpay.click")) {
            "success" -> R.id.success_button
            "fail" -> R.id.fail_button
            "pending" -> R.id.pending_button
            "order" -> R.id.order_no_tv
            else -> return
        }
        ShadowToast.reset()
        activity.findViewById<TextView>(id).performClick()
        awaitReply()
        println("clicked: ${activity.findViewById<TextView>(id).text}")
        println("finishing: ${activity.isFinishing}")
        println("toast: ${ShadowToast.getTextOfLatestToast()}")
        println("clipboard: ${activity.getSystemService(ClipboardManager::class.java).primaryClip?.getItemAt(0)?.text}")
    }
}
