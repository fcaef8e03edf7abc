package unnamed

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.provider.Settings
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the animator duration scale each time [settingUpdates] delivers a value. This scale can be
 * changed in developer settings.
 */
internal suspend fun AnimatorScaleCollector(
    resolver: ContentResolver,
    uri: Uri,
    observer: SettingsObserver,
    settingUpdates: Channel<Unit>,
    applicationContext: Context,
    collector: FlowCollector<Float>
) {
    // Registering before the loop means no change is missed. The finally block unregisters on
    // cancellation too.
    resolver.registerContentObserver(uri, false, observer)
    try {
        // The Unit elements are only triggers. Each one causes a fresh read, and 1f is the default
        // when the setting is absent.
        for (unused in settingUpdates) {
            val scale = Settings.Global.getFloat(
                /* cr = */ applicationContext.contentResolver,
                /* name = */ Settings.Global.ANIMATOR_DURATION_SCALE, /* def = */ 1f
            )
            collector.emit(scale)
        }
    } finally {
        resolver.unregisterContentObserver(observer)
    }
}
