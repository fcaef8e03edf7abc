// Stand-in for Chaquopy (com.chaquo.python): a Python object. With no Python runtime none is ever made, so
// every member fails the way a Python call error does.
package com.chaquo.python;

import java.util.List;
import java.util.Map;

public final class PyObject {
    private PyObject() {
    }

    public PyObject callAttr(String name, Object... args) {
        throw new IllegalStateException("no Python runtime");
    }

    public Map<PyObject, PyObject> asMap() {
        throw new IllegalStateException("no Python runtime");
    }

    public List<PyObject> asList() {
        throw new IllegalStateException("no Python runtime");
    }

    public <T> T toJava(Class<T> type) {
        throw new IllegalStateException("no Python runtime");
    }

    public PyObject type() {
        throw new IllegalStateException("no Python runtime");
    }

    public int toInt() {
        throw new IllegalStateException("no Python runtime");
    }
}
