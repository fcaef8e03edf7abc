package unnamed;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;

import javax.inject.Provider;

/**
 * Provider of the activity-retained component's lifecycle; each get() makes a new one, so the
 * component keeps it behind a DoubleCheck.
 */
public final class GraphFactory implements Provider<ActivityRetainedLifecycle> {
    @Override
    public ActivityRetainedLifecycle get() {
        return ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();
    }
}
