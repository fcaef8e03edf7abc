package unnamed;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Entry point of the activity component that hands out the fragment component builder; Hilt
 * fragments reach it through their host activity in FragmentComponentManager.
 */
public interface ComponentBuilderEntryPoint extends FragmentComponentManager.FragmentComponentBuilderEntryPoint {
}
