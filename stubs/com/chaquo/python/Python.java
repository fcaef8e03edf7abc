// Stand-in for Chaquopy (com.chaquo.python), an embedded CPython that no registry serves. There is no Python
// runtime here, so getInstance() fails as it does before Python is started; callers catch that.
package com.chaquo.python;

public final class Python {
    private Python() {
    }

    public static Python getInstance() {
        throw new IllegalStateException("Python is not started: no Python runtime on this host");
    }

    public PyObject getModule(String name) {
        throw new IllegalStateException("no Python runtime");
    }
}
