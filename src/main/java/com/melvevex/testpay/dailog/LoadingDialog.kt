/*
 * Builds a loading dialog with an optional message: the Builder collects a message and a cancel
 * listener, create makes the dialog and copies them in, and show displays it and returns it.
 * initView writes the stored message into the binding's text view.
 */
package com.melvevex.testpay.dailog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import com.melvevex.testpay.databinding.ModuleBaseLoadingDialogBinding

class LoadingDialog(context: Context) :
    BaseBindingDialog<ModuleBaseLoadingDialogBinding>(context) {
    private var mMessage: String? = null
    protected override fun initView(binding: ModuleBaseLoadingDialogBinding) {
        binding.tvMessage.text = mMessage
        // A null or empty message hides the text view rather than leaving a blank line above the
        // spinner area.
        binding.tvMessage.visibility = if (!mMessage.isNullOrEmpty()) View.VISIBLE else View.GONE
    }

    class Builder(private val mContext: Context) {
        private var mMessage: String? = null
         private var mOnCancelListener: DialogInterface.OnCancelListener? = null
        /**
         * Resolves the string resource at once with the builder's context.
         */
        fun setMessage(messageId: Int): Builder {
            mMessage = mContext.getString(messageId)
            return this
        }

        fun setMessage(message: String?): Builder {
            mMessage = message
            return this
        }

         fun setOnCancelListener(onCancelListener: DialogInterface.OnCancelListener?): Builder {
            mOnCancelListener = onCancelListener
            return this
        }

        /**
         * Private, so callers only get a dialog that show() has already displayed; a null message
         * skips setMessage and leaves the text hidden.
         */
        private fun create(): LoadingDialog {
            val dialog = LoadingDialog(mContext)
            if (mMessage != null) {
                dialog.setMessage(mMessage!!)
            }
            dialog.setOnCancelListener(mOnCancelListener)
            return dialog
        }

        fun show(): LoadingDialog {
            val dialog = create()
            dialog.show()
            return dialog
        }

    }

    /**
     * Private to the dialog; only the Builder calls it.
     */
    private fun setMessage(message: String) {
        mMessage = message

    }

}
