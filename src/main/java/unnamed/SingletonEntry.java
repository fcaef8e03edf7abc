package unnamed;

import dagger.hilt.android.flags.FragmentGetContextFix;

/**
 * Singleton-level entry points read through EntryPointAccessors.fromApplication: the
 * FragmentGetContextFix flag set that every Hilt fragment reads when it is attached.
 */
public interface SingletonEntry extends FragmentGetContextFix.FragmentGetContextFixEntryPoint {
}
