package unnamed;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * Entry point of the fragment component that DefaultViewModelFactories.getFragmentFactory reads to
 * build a fragment's view-model factory.
 */
public interface Injectable extends DefaultViewModelFactories.FragmentEntryPoint {
}
