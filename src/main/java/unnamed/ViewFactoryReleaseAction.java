/*
 * A zero-argument function bound to one ViewFactoryHolder; invoking it carries out that holder's
 * release steps and returns qj3.a.
 */
package unnamed;

import android.view.View;

import androidx.compose.ui.viewinterop.ViewFactoryHolder;

import kotlin.jvm.functions.Function0;

public final class ViewFactoryReleaseAction extends LambdaBase
    implements Function0 {
  final ViewFactoryHolder<View> viewFactoryHolder;

  public ViewFactoryReleaseAction(ViewFactoryHolder viewFactoryHolder) {
    super(0);
    this.viewFactoryHolder = viewFactoryHolder;
  }

  @Override
  public final Object invoke() {
    // Runs the release block with the held view before calling ViewFactoryHolder.k.
    viewFactoryHolder.getReleaseBlock().invoke(viewFactoryHolder.getTypedView());
    // This runs only after the release block has returned, so the block receives the typed view
    // before k is called on the holder.
    ViewFactoryHolder.k(viewFactoryHolder);

    return qj3.a;
  }
}
