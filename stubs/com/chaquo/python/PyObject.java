// Stand-in for Chaquopy (com.chaquo.python): a Python object, here a GraalPy value (see Python). Java strings,
// booleans, numbers and PyObjects go in as Python values.
package com.chaquo.python;

import org.graalvm.polyglot.Value;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class PyObject {
    private final Value value;

    PyObject(Value value) {
        this.value = value;
    }

    public PyObject callAttr(String name, Object... args) {
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) {
            values[i] = args[i] instanceof PyObject ? ((PyObject) args[i]).value : args[i];
        }
        return new PyObject(value.invokeMember(name, values));
    }

    public Map<PyObject, PyObject> asMap() {
        Map<PyObject, PyObject> map = new LinkedHashMap<>();
        Value keys = value.getHashKeysIterator();
        while (keys.hasIteratorNextElement()) {
            Value key = keys.getIteratorNextElement();
            map.put(new PyObject(key), new PyObject(value.getHashValue(key)));
        }
        return map;
    }

    public List<PyObject> asList() {
        List<PyObject> list = new ArrayList<>();
        for (long i = 0; i < value.getArraySize(); i++) list.add(new PyObject(value.getArrayElement(i)));
        return list;
    }

    /** Only byte[] is asked for: the bytes of a Python bytes object. */
    public <T> T toJava(Class<T> type) {
        byte[] bytes = new byte[(int) value.getArraySize()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) value.getArrayElement(i).asInt();
        return type.cast(bytes);
    }

    public PyObject type() {
        return new PyObject(Python.getInstance().type.execute(value));
    }

    public int toInt() {
        return value.asInt();
    }

    /** Python's str() of the object. */
    @Override
    public String toString() {
        return value.isString() ? value.asString() : Python.getInstance().str.execute(value).asString();
    }
}
