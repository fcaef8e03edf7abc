// Stand-in for Chaquopy (com.chaquo.python), an embedded CPython that no registry serves. It hands on to GraalPy
// (org.graalvm.polyglot, Python 3 on the JVM): one interpreter for the process, made on first use, and modules of
// the app's Python sources (src/main/python, on the class path) imported by name.
package com.chaquo.python;

import org.graalvm.polyglot.Context;
import org.graalvm.polyglot.Value;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Python {
    private static Python instance;

    private final Context context;
    private final Value load;
    final Value str;
    final Value type;
    private final Map<String, PyObject> modules = new ConcurrentHashMap<>();

    private Python() {
        context = Context.newBuilder("python").allowAllAccess(true).option("engine.WarnInterpreterOnly", "false").build();
        load = context.eval("python", "import sys, types\n"
                + "def load(name, text):\n"
                + "    module = types.ModuleType(name)\n"
                + "    exec(compile(text, name + '.py', 'exec'), module.__dict__)\n"
                + "    sys.modules[name] = module\n"
                + "    return module\n"
                + "load");
        str = context.eval("python", "str");
        type = context.eval("python", "type");
    }

    public static synchronized Python getInstance() {
        if (instance == null) instance = new Python();
        return instance;
    }

    public PyObject getModule(String name) {
        return modules.computeIfAbsent(name, n -> {
            try (InputStream in = Python.class.getResourceAsStream("/" + n + ".py")) {
                if (in == null) throw new IllegalStateException("no Python module " + n);
                return new PyObject(load.execute(n, new String(in.readAllBytes(), StandardCharsets.UTF_8)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }
}
