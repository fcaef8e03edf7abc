/*
 * Fills three fragment types with their dependencies, taking each value from a provider on the
 * shared SettingsHolder at the moment of injection. Each inject method passes those values to the
 * matching generated members injector. The grid and user fragments read the same holder, slot12
 * and slot0 providers. The play fragment also gets an object created by the activity component,
 * and view-model factories come from that component too. Both component references are set once in
 * the constructor.
 */
package unnamed;

import com.draradex.kotlin.core.spider.ApiConfig;
import com.draradex.kotlin.feature.home.ui.GridFragment;
import com.draradex.kotlin.feature.home.ui.GridFragment_GeneratedInjector;
import com.draradex.kotlin.feature.home.ui.GridFragment_MembersInjector;
import com.draradex.kotlin.feature.home.ui.UserFragment;
import com.draradex.kotlin.feature.home.ui.UserFragment_GeneratedInjector;
import com.draradex.kotlin.feature.home.ui.UserFragment_MembersInjector;
import com.draradex.kotlin.feature.play.ui.PlayFragment;
import com.draradex.kotlin.feature.play.ui.PlayFragment_GeneratedInjector;
import com.draradex.kotlin.feature.play.ui.PlayFragment_MembersInjector;
import com.draradex.kotlin.feature.play.ui.subtitle.SubtitleRepository;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public final class FragmentInjector implements GridFragment_GeneratedInjector, UserFragment_GeneratedInjector, PlayFragment_GeneratedInjector, Injectable, Bindable {
   /**
    * Source of the application-level providers (holder and the slotN fields); each get() call
    * supplies the value handed to a fragment.
    */
   public final SettingsHolder component;
   /**
    * Activity-level component; supplies the play fragment's purifier and the view-model factory.
    */
   public final ActivityComponentImpl fragmentComponent;

   public FragmentInjector(SettingsHolder component, ActivityComponentImpl fragmentComponent) {
      this.component = component;
      this.fragmentComponent = fragmentComponent;
   }

   @Override
   public final void injectGridFragment(GridFragment fragment) {
      SettingsHolder container = this.component;
      // Each cast must match the type the provider actually returns, or a ClassCastException is
      // thrown at injection time.
      ApiConfig obv = (ApiConfig) container.holder.get();
      GridFragment_MembersInjector.injectApiConfig(fragment, obv);
      // By their casts, slot12 supplies the navigator and slot0 the preferences;
      // injectUserFragment reads the same two slots.
      GridFragment_MembersInjector.injectAppNavigator(fragment, (AppNavigator) container.slot12.get());
      GridFragment_MembersInjector.injectAppPreferences(fragment, (PreferenceStore) container.slot0.get());
   }

   @Override
   public final void injectPlayFragment(PlayFragment fragment) {
      SettingsHolder obv = this.component;
      PlayFragment_MembersInjector.injectSubtitleRepository(fragment, (SubtitleRepository) obv.slot20.get());
      // The purifier comes from a create call on the activity component rather than from an
      // application-level provider.
      PlayFragment_MembersInjector.injectM3u8Purifier(fragment, this.fragmentComponent.createM3u8Purifier());
   }

   @Override
   public final void injectUserFragment(UserFragment fragment) {
      SettingsHolder obv = this.component;
      UserFragment_MembersInjector.injectApiConfig(fragment, (ApiConfig) obv.holder.get());
      UserFragment_MembersInjector.injectAppNavigator(fragment, (AppNavigator) obv.slot12.get());
      UserFragment_MembersInjector.injectAppPreferences(fragment, (PreferenceStore) obv.slot0.get());
      // The user fragment also receives the slot14, slot13 and slot3 values, which the grid
      // fragment does not get.
      UserFragment_MembersInjector.injectRoomDataManger(fragment, (VodRepository) obv.slot14.get());
      UserFragment_MembersInjector.injectVideoUpdateChecker(fragment, (VideoUpdateChecker) obv.slot13.get());
      UserFragment_MembersInjector.injectOkHttpHelper(fragment, (OkHttpHelper) obv.slot3.get());
   }

   /**
    * A fragment's view models come from its activity's factory, so a fragment and its activity
    * share the same view-model keys and retained component.
    */
   @Override
   public final DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return this.fragmentComponent.getHiltInternalFactoryFactory();
   }
}
