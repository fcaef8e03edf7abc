/*
 * Fills the tn2 contract with callbacks that must not run: the constructor passes its int and two
 * strings up to tn2, and each of the seven overridden methods, including g with its sn2 return
 * type, throws IllegalStateException immediately. Any path that reaches this delegate therefore
 * fails on its first call instead of doing partial work.
 */
package unnamed;

public final class NopDelegate extends tn2 {
    public NopDelegate(int i, String str, String str2) {
        super(i, str, str2);
    }

    @Override
    public final void a(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }

    @Override
    public final void b(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }

    @Override
    public final void c(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }

    @Override
    public final void d(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }

    @Override
    public final void e(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }

    @Override
    public final void f(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }

    @Override
    public final sn2 g(uo2 database) {
        throw new IllegalStateException("NOP delegate should never be called".toString());
    }
}
