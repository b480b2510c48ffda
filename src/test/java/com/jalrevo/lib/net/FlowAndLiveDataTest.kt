/*
 * Robolectric tests of the lifecycle-bound ways to run a request and consume its ResultState:
 * launchFlow, launchNetAndObserve on an activity and a fragment, observeState on a Flow and on
 * LiveData, requestFlow into a MutableStateFlow, and handleResult. Each callback records a string
 * in events, and the test compares the whole list, so both which callbacks ran and their order are
 * checked. Work on the main looper is drained with ShadowLooper or idleUntil.
 */
package com.jalrevo.lib.net

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.jalrevo.lib.net.exception.ServerException
import com.jalrevo.lib.net.ext.launchFlow
import com.jalrevo.lib.net.ext.launchNetAndObserve
import com.jalrevo.lib.net.ext.observeState
import com.jalrevo.lib.net.ext.requestFlow
import com.jalrevo.lib.net.suspend.ResultState
import com.jalrevo.lib.net.suspend.handleResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Returns a bare View, so the fragment has a view lifecycle once it is added to the activity.
 */
class ViewFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
        View(requireContext())
}

@RunWith(RobolectricTestRunner::class)
class FlowAndLiveDataTest {
    /**
     * setup drives the activity through create, start and resume, so observers bound to it are
     * active.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val events = mutableListOf<String>()

    @Test
    fun launchFlowCallsStartThenEmitsTheResult() = runBlocking {
        // toList collects the flow to its end; start runs once, and exactly one Success comes out.
        val states = launchFlow({ ResultState.onSuccess("tea") }, { events += "start" }).toList()
        assertEquals(listOf(ResultState.Success("tea")), states)
        assertEquals(listOf("start"), events)
    }

    @Test
    fun launchNetAndObserveInActivityAndFragment() {
        activity.launchNetAndObserve({ ResultState.onSuccess("tea") }) {
            onLoading = { events += "loading" }
            onSuccess = { events += "activity $it" }
        }
        val fragment = ViewFragment()
        // Started before the fragment is attached to any activity; commitNow below attaches it.
        fragment.launchNetAndObserve({ ResultState.onError<String>(ServerException("2001", "sold out")) }) {
            onError = { events += "fragment ${it.code}" }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // Three events are awaited: loading and success from the activity, and the error from the
        // fragment.
        idleUntil { events.size == 3 }
        assertEquals(listOf("loading", "activity tea", "fragment 2001"), events)
    }

    @Test
    fun flowAndLiveDataObserveState() {
        flowOf(ResultState.onSuccess("tea")).observeState(activity) { onSuccess = { events += "flow $it" } }
        val liveData = MutableLiveData<ResultState<String>>()
        // Only onEmpty is set, so the Empty state written below is the one that must reach it.
        liveData.observeState(activity) { onEmpty = { events += "live empty" } }
        liveData.value = ResultState.onEmpty()
        // Draining the main looper delivers both results; the expected list puts the flow's result
        // before the one from LiveData.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf("flow tea", "live empty"), events)
    }

    @Test
    fun requestFlowEmitsLoadingThenTheResult() = runBlocking {
        val flow = MutableStateFlow<ResultState<String?>>(ResultState.onEmpty())
        val seen = mutableListOf<ResultState<String?>>()
        // Unconfined starts the collector at once, so it records the initial Empty before
        // requestFlow runs, then each later value as it is set.
        val collector = launch(Dispatchers.Unconfined) { flow.collect { seen += it } }
        flow.requestFlow { ResultState.onSuccess(entry("""{"respCode":"00000","data":"tea"}""")) }
        collector.cancel()
        // Loading carries null data in this path.
        assertEquals(listOf(ResultState.Empty, ResultState.Loading(null), ResultState.Success("tea")), seen)
    }

    @Test
    fun handleResultLeavesErrorsThatAHandlerTakes() {
        // The handler claims code 2004, so handleResult skips onError for it; the 2001 error and
        // the Loading state still reach their callbacks.
        ExceptionHandler.addExceptionHandler { it.code == "2004" }
        handleResult(ResultState.onError<String>(ServerException("2004", "taken"))) { onError = { events += it.code } }
        handleResult(ResultState.onError<String>(ServerException("2001", "sold out"))) { onError = { events += it.code } }
        handleResult(ResultState.onLoading<String>()) { onLoading = { events += "loading" } }
        assertEquals(listOf("2001", "loading"), events)
    }
}
