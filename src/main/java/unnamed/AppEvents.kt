package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

/** An event sent over the app's one event bus, AppEvents.bus. */
interface AppEvent

/** The events a screen collects from the bus (ObserveEventsCollector) are the bus's events. */
typealias UiEvent = AppEvent

/** A named state change with no value, e.g. "py_loader_ready". */
class StatusEvent(val name: String) : AppEvent {
    override fun equals(other: Any?): Boolean = other is StatusEvent && other.name == name
    override fun hashCode(): Int = name.hashCode()
    override fun toString(): String = "StatusEvent(name=$name)"
}

/** A named value, e.g. "api_url_change" with the new URL. */
open class ValueEvent<T>(val key: String, val value: T) : AppEvent {
    override fun equals(other: Any?): Boolean =
        other is ValueEvent<*> && other.javaClass == javaClass && other.key == key && other.value == value

    override fun hashCode(): Int = 31 * key.hashCode() + (value?.hashCode() ?: 0)
    override fun toString(): String = "${javaClass.simpleName}(key=$key, value=$value)"
}

/** A settings change posted by SettingViewModel: the setting_* name, with an optional payload. */
class BusEvent(name: String, payload: Any?) : ValueEvent<Any?>(name, payload)

/** A search asked for from outside the app (SearchReceiver): key "server_search", the title. */
class SearchEvent(key: String, title: String?) : ValueEvent<String?>(key, title)

/** A detail page asked for from outside the app (DetailReceiver): key "mirror_detail", (id, sourceKey). */
class DetailEvent(key: String, target: Pair<String?, String?>) : ValueEvent<Pair<String?, String?>>(key, target)

/**
 * The bus itself: one hot flow that every sender posts to and every listener collects. Posting
 * never blocks; an event nobody collects at that moment is dropped, and when 64 events are waiting
 * for a slow collector the oldest is dropped.
 */
class EventBus {
    private val mutable = MutableSharedFlow<AppEvent>(0, 64, BufferOverflow.DROP_OLDEST)

    /** The flow senders emit into (tryEmit never fails, see above). */
    val mutableFlow: MutableSharedFlow<AppEvent> get() = mutable

    /** The read-only view that listeners collect. */
    val flow: SharedFlow<AppEvent> = mutable.asSharedFlow()

    /** The same read-only flow as [flow]. */
    val sharedFlow: SharedFlow<AppEvent> get() = flow

    fun post(event: AppEvent) {
        mutable.tryEmit(event)
    }
}

/** The app's event bus and its flows; every member is a view of the one [bus]. */
object AppEvents {
    @JvmField
    val bus = EventBus()

    val events: SharedFlow<AppEvent> get() = bus.flow

    val mutableEvents: MutableSharedFlow<AppEvent> get() = bus.mutableFlow

    val eventFlowHolder: EventBus get() = bus
}
