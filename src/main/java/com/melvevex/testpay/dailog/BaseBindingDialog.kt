package com.melvevex.testpay.dailog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import java.lang.reflect.ParameterizedType

/**
 * A Dialog whose content is the binding VB that the subclass names: it is inflated when the dialog
 * is first shown, and then handed to initView.
 */
abstract class BaseBindingDialog<VB : ViewBinding>(context: Context) : Dialog(context) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val type = javaClass.genericSuperclass as ParameterizedType
        @Suppress("UNCHECKED_CAST")
        val binding = (type.actualTypeArguments[0] as Class<VB>)
            .getMethod("inflate", LayoutInflater::class.java)
            .invoke(null, layoutInflater) as VB
        setContentView(binding.root)
        initView(binding)
    }

    protected abstract fun initView(binding: VB)
}
