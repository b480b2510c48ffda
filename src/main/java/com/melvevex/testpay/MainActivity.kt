/*
 * Reads a payToken from the URI of a VIEW intent, queries the order for that token to show its
 * number and amount, and lets the three buttons post a mock payment with status 1, 2 or 3. Each
 * request shows the loading dialog first and hides it in both onSuccess and onError. payToken is
 * set only in getData, which onCreate calls before anything uses the token. A successful payment
 * response closes the activity.
 */
package com.melvevex.testpay

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import android.widget.Toast.LENGTH_LONG
import com.jalrevo.lib.net.SimpleCallback
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.exception.ServerException
import com.melvevex.testpay.api.Api
import com.melvevex.testpay.bean.OrderBean
import com.melvevex.testpay.bean.OrderReqBean
import com.melvevex.testpay.bean.PaymentBean
import com.melvevex.testpay.bean.PaymentReqBean
import com.melvevex.testpay.databinding.MainLayoutBinding
import com.melvevex.testpay.http.RequestServer
import java.text.DecimalFormat

class MainActivity : BaseActivity() {
    private lateinit var binding: MainLayoutBinding
    private var payToken: String? = null
    private var clipboard: ClipboardManager? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = MainLayoutBinding.inflate(layoutInflater)
        setContentView(binding.root)
        clipboard = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager

        // Must run before the null check below, since it is the only place payToken is assigned.
        getData()
        if (payToken != null) {
            mockQueryOrder()
        } else {
            Toast.makeText(this@MainActivity, "Please pass in payToken", LENGTH_LONG).show()
        }
        // Copies the number without the prefix that the order query writes, so "Order No:123" puts
        // "123" on the clipboard.
        binding.orderNoTv.setOnClickListener {
            if (clipboard != null) {
                val clip = ClipData.newPlainText(
                    null,
                    binding.orderNoTv.text.toString().replace("Order No:", "")
                )
                clipboard!!.setPrimaryClip(clip)
            }

        }
        // The buttons are wired even without a token; mockPayment checks for it again.
        binding.successButton.setOnClickListener {
            mockPayment(1)
        }
        binding.failButton.setOnClickListener {
            mockPayment(2)
        }
        binding.pendingButton.setOnClickListener {
            mockPayment(3)
        }
    }

    private fun getData() {
        // Only VIEW intents are read; for a URI ending in ?payToken=abc the token is "abc", and a
        // URI without that parameter leaves it null.
        if (intent.action == Intent.ACTION_VIEW) {
            val uri: Uri? = intent.data
            if (uri != null) {
                payToken = uri.getQueryParameter("payToken")
            }
        }
    }


    private fun mockQueryOrder() {
        showProgressDialog()
        RequestServer.getInstance().getApiService(Api::class.java)
            .mockQueryOrder(OrderReqBean(payToken))
            .observe(this@MainActivity, object :
                SimpleCallback<CommonEntry<OrderBean?>?>() {
                override fun onSuccess(bean: CommonEntry<OrderBean?>?) {
                    super.onSuccess(bean)
                    // A null body or an unsuccessful response shows respMsg, or "error" when that
                    // is null, and leaves the labels unchanged.
                    if (bean != null && bean.isSuccess) {
                        binding.orderNoTv.text = "Order No:${bean.data?.orderNo}"
                        // totalAmount is in hundredths, e.g. 12345 shows "123.45" and a null amount
                        // "0.00"; a Double keeps every cent of large amounts.
                        binding.orderAmountTv.text =
                            "Order Amount:${
                                DecimalFormat("0.00").format(
                                    if (bean.data?.totalAmount != null)
                                        (bean.data?.totalAmount!! / 100.0) else 0.0
                                )
                            }"
                    } else {
                        Toast.makeText(this@MainActivity, bean?.respMsg ?: "error", LENGTH_LONG)
                            .show()
                    }
                    // Runs after both branches, so the dialog closes whatever the response.
                    hideProgressDialog()
                }

                override fun onError(e: ServerException?) {
                    super.onError(e)
                    Toast.makeText(this@MainActivity, e?.message ?: "error", LENGTH_LONG)
                        .show()
                    hideProgressDialog()
                }
            })
    }

    // payStatus 1-success  2-fail  3-pending
    private fun mockPayment(payStatus: Int) {
        if (payToken == null) {
            Toast.makeText(this@MainActivity, "Please pass in payToken", LENGTH_LONG).show()
            return
        }
        showProgressDialog()
        RequestServer.getInstance().getApiService(Api::class.java)
            .mockPayment(PaymentReqBean(payToken, payStatus))
            .observe(this@MainActivity, object :
                SimpleCallback<CommonEntry<PaymentBean?>?>() {
                override fun onSuccess(bean: CommonEntry<PaymentBean?>?) {
                    super.onSuccess(bean)
                    if (bean != null && bean.isSuccess) {
                        // Closing depends on the server's isSuccess, not on payStatus, so a
                        // successful response to a status 2 request also finishes the activity; a
                        // failed response keeps it open for another try.
                        finish()
                    } else {
                        Toast.makeText(this@MainActivity, bean?.respMsg ?: "error", LENGTH_LONG)
                            .show()
                    }
                    // Still runs after finish(), so the dialog is dismissed along with the closing
                    // activity.
                    hideProgressDialog()
                }

                override fun onError(e: ServerException?) {
                    super.onError(e)
                    Toast.makeText(this@MainActivity, e?.message ?: "error", LENGTH_LONG)
                        .show()
                    hideProgressDialog()
                }
            })
    }

}
