package unnamed;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * Marker carried by every generated component of the app. It joins Hilt's component markers, so one
 * component builder (ProviderSwitch) can hand out the component of any kind it builds, and
 * EntryPoints accepts each of them as a GeneratedComponent.
 */
public interface Bindable extends GeneratedComponent, SingletonComponent, ActivityRetainedComponent, ActivityComponent,
        FragmentComponent, ServiceComponent, ViewModelComponent {
}
