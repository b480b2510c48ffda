/*
 * Gives subclasses one loading dialog at a time: showProgressDialog builds and shows it unless one
 * is already showing or the activity is finishing or destroyed, and hideProgressDialog dismisses
 * it and drops the reference.
 */
package com.melvevex.testpay

import androidx.appcompat.app.AppCompatActivity
import com.melvevex.testpay.dailog.LoadingDialog

open class BaseActivity : AppCompatActivity() {
    private var mLoadingDialog: LoadingDialog? = null
    fun hideProgressDialog() {
        if (mLoadingDialog != null) {
            if (mLoadingDialog!!.isShowing) {
                mLoadingDialog?.dismiss()
            }
        }
        mLoadingDialog = null
    }


    fun showProgressDialog() {
        // An empty title makes LoadingDialog hide its text.
        showProgressDialog("")
    }

    fun showProgressDialog(title: String?) {
        if (mLoadingDialog != null && mLoadingDialog!!.isShowing) {
            return
        }
        if (isFinishing) {
            return
        }
        if (isDestroyed) {
            return
        }
        mLoadingDialog = LoadingDialog.Builder(this).setMessage(title).show()
        mLoadingDialog!!.setCanceledOnTouchOutside(false)
        mLoadingDialog!!.setCancelable(true)
    }
}
