// Stand-in for Pine (top.canyie.pine), an ART method-hooking engine that no registry serves and that has
// nothing to hook on the JVM: its switches are kept and nothing else happens.
package top.canyie.pine;

public final class PineConfig {
    public static boolean debug;
    public static boolean debuggable;

    private PineConfig() {
    }
}
