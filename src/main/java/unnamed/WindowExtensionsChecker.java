/*
 * Acts as a Function0 that reports, as a Boolean, whether the given class loader can load the
 * androidx WindowExtensionsProvider class with a declared no-argument getWindowExtensions method
 * that is public and returns the WindowExtensions class from that same loader.
 */
package unnamed;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.jvm.functions.Function0;

public final class WindowExtensionsChecker extends LambdaBase implements Function0 {
    final ClassLoader classLoader;

    public WindowExtensionsChecker(ClassLoader loader) {
        super(0);
        this.classLoader = loader;
    }

    @Override
    public final Object invoke() {
        try {
            ReflectionHelper helper = ExtensionsReflection.helper;
            Method method = this.classLoader.loadClass("androidx.window.extensions.WindowExtensionsProvider").getDeclaredMethod("getWindowExtensions", new Class[0]);
            Class<?> loadClass = this.classLoader.loadClass("androidx.window.extensions.WindowExtensions");
            // Both conditions must hold. A method returning any other Class gives false, including
            // a class with the same name loaded by a different loader.
            return Boolean.valueOf(method.getReturnType().equals(loadClass) && Modifier.isPublic(method.getModifiers()));
        } catch (Throwable th) {
            // Loading or lookup failures, such as a missing class or method, reach the caller
            // unwrapped instead of producing false.
            throw sneakyThrow(th);
        }
    }

    // Rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
