/*
 * Composable content lambda that, when run, provides the Android composition locals for its
 * AndroidComposeView and uri handler around the wrapped content.
 */
package unnamed;

import androidx.compose.ui.platform.AndroidComposeView;

import kotlin.jvm.functions.Function2;

public final class ComposeContentLambda extends LambdaBase implements Function2 {
    final AndroidComposeView owner;
    final Function2<Composer, Integer, Unit> content;
    final AndroidUriHandler uriHandler;

    public ComposeContentLambda(AndroidComposeView owner, AndroidUriHandler uriHandler, Function2 content) {
        super(2);
        this.owner = owner;
        this.uriHandler = uriHandler;
        this.content = content;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedFlags) {
        Composer composer = (Composer) composerObject;
        ComposerImpl composerImpl;
        // When the low two bits of the changed flags equal 2 and the composer is skipping, the
        // whole group is skipped and the content is not run again. Any other case provides the
        // locals afresh.
        if ((((Number) changedFlags).intValue() & 3) == 2 && (composerImpl = (ComposerImpl) composer).getSkipping()) {
            composerImpl.skipToGroupEnd();
        } else {
            AndroidCompositionLocals.provideLocals(owner, uriHandler, content, composer, 0);
        }
        return Unit.INSTANCE;
    }
}
