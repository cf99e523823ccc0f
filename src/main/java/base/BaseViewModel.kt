package base

import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import commands.Command
import commands.Route

/** A view model that hands commands and routes to its screen; each is delivered once. */
abstract class BaseViewModel : ViewModel() {
    private val commandData = MutableLiveData<Command?>()
    private val routeData = MutableLiveData<Route?>()
    val commands: LiveData<Command?> get() = commandData
    val routes: LiveData<Route?> get() = routeData

    fun postAction(command: Command) = post(commandData, command)

    fun route(route: Route) = post(routeData, route)

    /** Called by the screen once it has handled [value]; a command or route still pending stays. */
    fun consumed(value: Any) { if (commandData.value === value) commandData.value = null; if (routeData.value === value) routeData.value = null }

    private fun <T> post(data: MutableLiveData<T?>, value: T) {
        if (Looper.myLooper() == Looper.getMainLooper()) data.value = value else data.postValue(value)
    }
}
