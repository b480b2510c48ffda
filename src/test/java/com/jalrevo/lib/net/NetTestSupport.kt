package com.jalrevo.lib.net

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.jalrevo.lib.net.entry.CommonEntry
import com.jalrevo.lib.net.suspend.Await
import com.jalrevo.lib.net.suspend.ResultState
import okhttp3.OkHttpClient
import org.robolectric.shadows.ShadowLooper
import retrofit2.Call
import retrofit2.http.GET

/** A caller's server: its base URL is set after construction, as a subclass may do. */
class TestServer(url: String = "") : BaseRequestServer() {
    init {
        baseUrl = url
    }

    override fun getDefaultBaseUrl() = ""

    public override fun getHttpClient(): OkHttpClient = super.getHttpClient()
}

/** A TestServer with the client that [configure] sets up, and ResultCallAdapterFactory as App registers it. */
fun testServer(context: Context, url: String = "", configure: BaseRequestServer.XBuilder.() -> Unit = {}) =
    TestServer(url).apply {
        addCallAdapterFactory(ResultCallAdapterFactory())
        client(BaseRequestServer.XBuilder(context).apply(configure), false)
    }

class Item(val name: String)

interface TestApi {
    @GET("/item")
    fun entry(): ObservableCall<CommonEntry<Item>>

    @GET("/item")
    fun item(): ObservableCall<Item>

    @GET("/item")
    fun state(): Call<ResultState<CommonEntry<Item>>>

    @GET("/item")
    fun await(): Call<Await<CommonEntry<Item>>>

    @GET("/item")
    fun plain(): Call<Item>

    @GET("/item")
    fun text(): ObservableCall<String>
}

const val ITEM_OK = """{"respCode":"00000","respMsg":"ok","data":{"name":"tea"}}"""
const val ITEM_FAILED = """{"respCode":"2001","respMsg":"sold out"}"""

fun <T> entry(json: String): CommonEntry<T> = Gson().fromJson(json, object : TypeToken<CommonEntry<T>>() {}.type)

/** Runs the main looper until [done] holds, for at most 30 s. */
fun idleUntil(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 30_000
    ShadowLooper.idleMainLooper()
    while (!done() && System.currentTimeMillis() < deadline) {
        Thread.sleep(10)
        ShadowLooper.idleMainLooper()
    }
}
