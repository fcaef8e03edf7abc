package unnamed;

import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;

/**
 * Entry points of the singleton component that hand out builders of its child components: the
 * activity-retained component (asked for by ActivityRetainedComponentManager for every activity)
 * and the service component (asked for by ServiceComponentManager).
 */
public interface ComponentAccessor extends HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
        ServiceComponentManager.ServiceComponentBuilderEntryPoint {
}
