package unnamed;

import android.app.Activity;
import android.app.Service;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;

import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.internal.Preconditions;

/**
 * The builders of the child components, one class for all of them; kind says which component
 * build() makes. Each builder holds the singleton component and the parent component it was asked
 * from, takes the instance Hilt hands it (activity, fragment, service, saved-state handle) and
 * builds a new component over the same parents.
 * <ul>
 * <li>RETAINED: from SettingsHolder, builds the activity-retained component (LazyGraphHolder);</li>
 * <li>ACTIVITY: from LazyGraphHolder, builds the activity component (ActivityComponentImpl);</li>
 * <li>FRAGMENT: from ActivityComponentImpl, builds the fragment component (FragmentInjector);</li>
 * <li>SERVICE: from SettingsHolder, builds the service component (PlayServiceInjector);</li>
 * <li>VIEW_MODEL: from ActivityComponentImpl for a LazyGraphHolder, builds the view-model
 * component (ViewModelHolder).</li>
 * </ul>
 */
public final class ProviderSwitch implements ActivityRetainedComponentBuilder, ActivityComponentBuilder,
        FragmentComponentBuilder, ServiceComponentBuilder, ViewModelComponentBuilder {
    public static final int RETAINED = 7;
    public static final int ACTIVITY = 8;
    public static final int FRAGMENT = 9;
    public static final int SERVICE = 10;
    public static final int VIEW_MODEL = 11;

    public final SettingsHolder singletonCImpl;
    public final Object parent;
    public final int kind;
    public SavedStateHandleHolder savedStateHandleHolder;
    public Activity activity;
    public Fragment fragment;
    public Service service;
    public SavedStateHandle savedStateHandle;
    public ViewModelLifecycle viewModelLifecycle;

    public ProviderSwitch(SettingsHolder singletonCImpl, Object parent, int kind) {
        this.singletonCImpl = singletonCImpl;
        this.parent = parent;
        this.kind = kind;
    }

    @Override
    public ProviderSwitch savedStateHandleHolder(SavedStateHandleHolder savedStateHandleHolder) {
        this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
        return this;
    }

    @Override
    public ProviderSwitch activity(Activity activity) {
        this.activity = Preconditions.checkNotNull(activity);
        return this;
    }

    @Override
    public ProviderSwitch fragment(Fragment fragment) {
        this.fragment = Preconditions.checkNotNull(fragment);
        return this;
    }

    @Override
    public ProviderSwitch service(Service service) {
        this.service = Preconditions.checkNotNull(service);
        return this;
    }

    @Override
    public ProviderSwitch savedStateHandle(SavedStateHandle handle) {
        this.savedStateHandle = Preconditions.checkNotNull(handle);
        return this;
    }

    @Override
    public ProviderSwitch viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
        this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
        return this;
    }

    /**
     * A builder whose instance was never set fails here, as Dagger's generated builders do.
     */
    @Override
    public Bindable build() {
        switch (this.kind) {
            case RETAINED:
                Preconditions.checkBuilderRequirement(this.savedStateHandleHolder, SavedStateHandleHolder.class);
                return new LazyGraphHolder(this.singletonCImpl);
            case ACTIVITY:
                Preconditions.checkBuilderRequirement(this.activity, Activity.class);
                return new ActivityComponentImpl(this.singletonCImpl, (LazyGraphHolder) this.parent);
            case FRAGMENT:
                Preconditions.checkBuilderRequirement(this.fragment, Fragment.class);
                return new FragmentInjector(this.singletonCImpl, (ActivityComponentImpl) this.parent);
            case SERVICE:
                Preconditions.checkBuilderRequirement(this.service, Service.class);
                return new PlayServiceInjector(this.singletonCImpl);
            case VIEW_MODEL:
                Preconditions.checkBuilderRequirement(this.savedStateHandle, SavedStateHandle.class);
                Preconditions.checkBuilderRequirement(this.viewModelLifecycle, ViewModelLifecycle.class);
                return new ViewModelHolder(this.singletonCImpl, (LazyGraphHolder) this.parent, this.savedStateHandle);
            default:
                throw new AssertionError(this.kind);
        }
    }
}
