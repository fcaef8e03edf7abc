/*
 * Zero-argument default for LocalFontFamilyResolver that never yields a value: it reports the
 * missing composition local and then throws.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LocalFontFamilyResolverFallback extends LambdaBase implements Function0 {
   public static final LocalFontFamilyResolverFallback INSTANCE = new LocalFontFamilyResolverFallback(0);

   @Override
   public final Object invoke() {
      CompositionLocalErrors.noLocalProvided("LocalFontFamilyResolver");
      // If noLocalProvided returns normally, throw null raises a NullPointerException.
      throw null;
   }

   public LocalFontFamilyResolverFallback(int arity) {
      super(arity);
   }
}
