/*
 * Abstract type that gathers, in one declaration, the Hilt-generated injector interfaces of twelve
 * activities (collect, detail, drive, history, home, live play, play, push, fast search, search,
 * setting and splash). It also takes in Hilt's DefaultViewModelFactories.ActivityEntryPoint and
 * two further entry-point interfaces.
 */
package unnamed;

import com.draradex.kotlin.feature.collect.ui.CollectActivity_GeneratedInjector;
import com.draradex.kotlin.feature.detail.ui.DetailActivity_GeneratedInjector;
import com.draradex.kotlin.feature.drive.ui.DriveActivity_GeneratedInjector;
import com.draradex.kotlin.feature.history.ui.HistoryActivity_GeneratedInjector;
import com.draradex.kotlin.feature.home.ui.HomeActivity_GeneratedInjector;
import com.draradex.kotlin.feature.live.ui.LivePlayActivity_GeneratedInjector;
import com.draradex.kotlin.feature.play.ui.PlayActivity_GeneratedInjector;
import com.draradex.kotlin.feature.push.ui.PushActivity_GeneratedInjector;
import com.draradex.kotlin.feature.search.ui.FastSearchActivity_GeneratedInjector;
import com.draradex.kotlin.feature.search.ui.SearchActivity_GeneratedInjector;
import com.draradex.kotlin.feature.setting.ui.SettingActivity_GeneratedInjector;
import com.draradex.kotlin.feature.splash.ui.SplashActivity_GeneratedInjector;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

/**
 * With an empty body it adds nothing of its own; a concrete subclass must supply whatever the
 * fifteen listed interfaces declare, and one instance can be used wherever any of them is
 * expected.
 */
public abstract class GeneratedActivityInjectors implements CollectActivity_GeneratedInjector, DetailActivity_GeneratedInjector, 
DriveActivity_GeneratedInjector, HistoryActivity_GeneratedInjector, HomeActivity_GeneratedInjector, LivePlayActivity_GeneratedInjector, 
PlayActivity_GeneratedInjector, PushActivity_GeneratedInjector, FastSearchActivity_GeneratedInjector, SearchActivity_GeneratedInjector, 
SettingActivity_GeneratedInjector, SplashActivity_GeneratedInjector, DefaultViewModelFactories.ActivityEntryPoint, ComponentBuilderEntryPoint, Bindable {
}
