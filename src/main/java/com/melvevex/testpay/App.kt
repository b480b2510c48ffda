/*
 * At startup, registers a ResultCallAdapterFactory on RequestServer, then hands it an XBuilder
 * built from this Application, passing false as the second argument.
 */
package com.melvevex.testpay

import android.app.Application
import android.content.Context
import com.jalrevo.lib.net.BaseRequestServer
import com.jalrevo.lib.net.ResultCallAdapterFactory
import com.melvevex.testpay.http.RequestServer

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        RequestServer.getInstance().addCallAdapterFactory(ResultCallAdapterFactory())
        RequestServer.getInstance()
            .client(getXBuilder(BaseRequestServer.XBuilder(this), this), false)
    }

    /**
     * Returns the builder it is given, unchanged.
     */
    private fun getXBuilder(
        xBuilder: BaseRequestServer.XBuilder,
        application: Context
    ): BaseRequestServer.XBuilder {
        return xBuilder
    }
}
