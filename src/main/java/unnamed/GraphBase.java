package unnamed;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;

/**
 * The activity-retained component type: it outlives configuration changes inside
 * ActivityRetainedComponentManager's view model, hands out the activity component builder to
 * ActivityComponentManager, and gives the retained lifecycle that is cleared with that view model.
 */
public abstract class GraphBase implements ActivityComponentManager.ActivityComponentBuilderEntryPoint,
        HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint, Bindable {
}
