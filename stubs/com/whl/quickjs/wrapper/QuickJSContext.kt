// Stand-in for the QuickJS Android wrapper's QuickJSContext (com.whl.quickjs.wrapper).
// Evaluates JavaScript for real on the JVM QuickJS binding io.github.dokar3:quickjs-kt-jvm: scripts, ES modules
// through the app's BytecodeModuleLoader, module bytecode, promises (their jobs run while JS is evaluated), JSON and
// console. JS values that Java holds live in a handle table inside the runtime and are freed when the Java object is
// collected; Java callbacks are reached through one host function. The binding cannot be re-entered while a callback
// or a module load runs, so there object creation and property writes are queued and applied when the callback
// returns, module compiles are handed to the binding as source, and reads or calls throw IllegalStateException.
package com.whl.quickjs.wrapper

import com.dokar.quickjs.ModuleContent
import com.dokar.quickjs.ModuleLoader
import com.dokar.quickjs.ModuleNormalizer
import com.dokar.quickjs.QuickJs
import com.dokar.quickjs.binding.function
import java.lang.ref.Reference
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class QuickJSContext private constructor() {

    interface BytecodeModuleLoader {
        fun getModuleBytecode(moduleName: String): ByteArray

        fun moduleNormalizeName(baseModuleName: String?, moduleName: String?): String
    }

    interface Console {
        fun log(info: String?)

        fun info(info: String?)

        fun warn(info: String?)

        fun error(info: String?)
    }

    @Volatile private var moduleLoader: BytecodeModuleLoader? = null
    @Volatile private var console: Console? = null
    private val busy = ThreadLocal<Int>()
    private val pending = StringBuilder()
    private val callbacks = ConcurrentHashMap<Int, JSCallFunction>()
    private val nextCallback = AtomicInteger()
    private val nextHandle = AtomicInteger()
    private val released = ReferenceQueue<JSObject>()
    private val handles = ConcurrentHashMap<Reference<out JSObject>, Int>()
    private val globalObject = JSObject(this, 0)
    private val runtime = QuickJs.create(
        Dispatchers.Unconfined,
        object : ModuleLoader {
            override val normalizer = ModuleNormalizer { base, name ->
                moduleLoader?.moduleNormalizeName(base, name) ?: name
            }

            override fun load(name: String): ModuleContent = loadModule(name)
        },
    )

    init {
        runtime.function("__qjs_host") { args -> dispatch(args) }
        runtime.function("__qjs_drop") { args ->
            callbacks.remove((args[0] as Number).toInt())
            null
        }
        runtime.function("__qjs_console") { args ->
            print(args[0] as String, args[1] as String?)
            null
        }
        runBlocking { runtime.evaluate<Any?>(PRELUDE, "quickjs-context.js", false) }
    }

    fun setModuleLoader(loader: BytecodeModuleLoader) {
        moduleLoader = loader
    }

    fun setConsole(console: Console) {
        this.console = console
    }

    fun getGlobalObject(): JSObject = globalObject

    fun createNewJSObject(): JSObject = create("{}", false)

    fun parse(json: String): JSObject = create("JSON.parse(${quote(json)})", json.trimStart().startsWith("["))

    fun setProperty(target: JSObject, name: String, value: Any?) {
        write("__qjs.h.get(${target.id})[${quote(name)}]=${expr(value)}")
    }

    /**
     * This stub's evaluate returns nothing, unlike the library's evaluate, which returns the
     * script's result converted to a Java value. The appended `void 0` makes the binding's own
     * result undefined, so nothing has to be converted back.
     */
    fun evaluate(script: String, fileName: String) {
        sync { it.evaluate<Any?>("$script\n;void 0", fileName, false) }
    }

    fun evaluateModule(script: String, moduleName: String) {
        sync { it.evaluate<Any?>(script, moduleName, true) }
    }

    fun compileModule(source: String, moduleName: String): ByteArray {
        // Inside a callback or a module load, this stub returns the UTF-8 source prefixed with
        // SOURCE_MARK rather than bytecode, unlike the library, whose compileModule returns
        // QuickJS bytecode. loadModule recognises the mark and hands the text to the binding as
        // source. A caller that stores or inspects the bytes gets source text in this case.
        if (isBusy()) return SOURCE_MARK + source.toByteArray(Charsets.UTF_8)
        return sync { it.compile(source, moduleName, true) }
    }

    fun execute(bytecode: ByteArray) {
        sync { it.evaluate<Any?>(bytecode) }
    }

    fun destroy() {
        runtime.close()
        callbacks.clear()
    }

    internal fun create(expr: String, array: Boolean): JSObject {
        val id = nextHandle.decrementAndGet()
        write("__qjs.h.set($id,$expr)")
        return track(if (array) JSArray(this, id) else JSObject(this, id))
    }

    internal fun property(owner: JSObject, name: String, functionOnly: Boolean): JSObject? {
        val result = sync { it.evaluate<Any?>("__qjs.prop(${owner.id},${quote(name)},$functionOnly)") }
        return decode(result, owner) as? JSObject
    }

    internal fun call(function: JSFunction, args: Array<out Any?>): Any? {
        val self = function.owner?.id?.toString() ?: "null"
        val result = sync {
            it.evaluate<Any?>("__qjs.call(${function.id},$self,[${args.joinToString(",") { a -> expr(a) }}])")
        }
        return decode(result, null)
    }

    internal fun json(target: JSObject): String = sync { it.evaluate<Any?>("__qjs.json(${target.id})") } as String

    // JS source for a Java value: primitives, held JS values, callbacks, and maps/lists/arrays as literals.
    internal fun expr(value: Any?): String = when (value) {
        null, Unit -> "null"
        is String -> quote(value)
        is Char -> quote(value.toString())
        is Boolean, is Int, is Long, is Short, is Byte -> value.toString()
        is Number -> value.toDouble().let {
            when {
                it.isNaN() -> "NaN"
                it.isInfinite() -> if (it > 0) "Infinity" else "-Infinity"
                else -> it.toString()
            }
        }
        is JSObject -> "__qjs.h.get(${value.id})"
        is JSCallFunction -> nextCallback.incrementAndGet().let {
            callbacks[it] = value
            "__qjs.fn($it)"
        }
        is Map<*, *> -> value.entries.joinToString(",", "{", "}") { quote(it.key.toString()) + ":" + expr(it.value) }
        is Iterable<*> -> value.joinToString(",", "[", "]") { expr(it) }
        is Array<*> -> value.joinToString(",", "[", "]") { expr(it) }
        else -> quote(value.toString())
    }

    private fun loadModule(name: String): ModuleContent {
        val loader = moduleLoader ?: throw IllegalStateException("No module loader to load $name")
        val bytes = inside { loader.getModuleBytecode(name) }
        val marked = bytes.size >= SOURCE_MARK.size && SOURCE_MARK.indices.all { bytes[it] == SOURCE_MARK[it] }
        return if (marked) {
            ModuleContent.Source(String(bytes, SOURCE_MARK.size, bytes.size - SOURCE_MARK.size, Charsets.UTF_8))
        } else {
            ModuleContent.Bytecode(bytes)
        }
    }

    // Runs a Java callback for JS and answers with JS source: the queued writes, then the result.
    private fun dispatch(args: Array<Any?>): String {
        val callback = callbacks[(args[0] as Number).toInt()] ?: return "void 0"
        val tags = args[1] as String
        val values = args[2] as List<*>
        val jsArgs = arrayOfNulls<Any>(tags.length)
        for (i in tags.indices) jsArgs[i] = decode(tags[i], values[i], null)
        return try {
            val result = inside { callback.call(*jsArgs) }
            takePending() + expr(result)
        } catch (e: Throwable) {
            takePending() + "throw new Error(${quote(e.message ?: e.toString())})"
        }
    }

    private fun print(level: String, text: String?) {
        val out = console ?: return
        when (level) {
            "info" -> out.info(text)
            "warn" -> out.warn(text)
            "error" -> out.error(text)
            else -> out.log(text)
        }
    }

    private fun decode(result: Any?, owner: JSObject?): Any? {
        val pair = result as List<*>
        return decode((pair[0] as String)[0], pair[1], owner)
    }

    private fun decode(tag: Char, value: Any?, owner: JSObject?): Any? = when (tag) {
        's' -> value as String
        'b' -> value as Boolean
        'i' -> (value as Number).toInt()
        'd' -> (value as Number).toDouble()
        'o' -> track(JSObject(this, (value as Number).toInt()))
        'a' -> track(JSArray(this, (value as Number).toInt()))
        'f' -> track(JSFunction(this, (value as Number).toInt(), owner))
        else -> null
    }

    private fun <T : JSObject> track(target: T): T {
        handles[WeakReference(target, released)] = target.id
        return target
    }

    private fun isBusy(): Boolean = (busy.get() ?: 0) > 0

    private inline fun <T> inside(block: () -> T): T {
        busy.set((busy.get() ?: 0) + 1)
        try {
            return block()
        } finally {
            busy.set(busy.get() - 1)
        }
    }

    private fun write(statement: String) {
        if (isBusy()) {
            synchronized(pending) { pending.append("try{").append(statement).append("}catch(e){__qjs.fail(e)}\n") }
        } else {
            sync { it.evaluate<Any?>("$statement;void 0") }
        }
    }

    private fun takePending(): String {
        val text = StringBuilder()
        while (true) {
            val ref = released.poll() ?: break
            handles.remove(ref)?.let { text.append("__qjs.h.delete(").append(it).append(");\n") }
        }
        synchronized(pending) {
            text.append(pending)
            pending.setLength(0)
        }
        return text.toString()
    }

    private fun <T> sync(block: suspend (QuickJs) -> T): T {
        // Unlike the library, which lets a Java callback call back into the same context, this
        // stub refuses any read, call, evaluate or compile while a callback or a module load runs
        // on this thread. Before the block runs, queued deletions and writes are flushed, so the
        // block sees every earlier queued write.
        check(!isBusy()) { "QuickJS cannot be re-entered from a callback or a module load" }
        return runBlocking {
            val statements = takePending()
            if (statements.isNotEmpty()) runtime.evaluate<Any?>("$statements;void 0")
            block(runtime)
        }
    }

    companion object {
        private val SOURCE_MARK = byteArrayOf(0, 'Q'.code.toByte(), 'J'.code.toByte(), 'S'.code.toByte(), 0)

        fun create(): QuickJSContext = QuickJSContext()

        private fun quote(text: String): String {
            val out = StringBuilder(text.length + 2).append('"')
            for (c in text) {
                when {
                    c == '"' -> out.append("\\\"")
                    c == '\\' -> out.append("\\\\")
                    c < ' ' || c == '\u2028' || c == '\u2029' -> out.append(String.format("\\u%04x", c.code))
                    else -> out.append(c)
                }
            }
            return out.append('"').toString()
        }

        private val PRELUDE = """
            (function () {
              var host = globalThis.__qjs_host, drop = globalThis.__qjs_drop, print = globalThis.__qjs_console;
              var run = eval;
              var h = new Map([[0, globalThis]]);
              var next = 1;
              var gone = typeof FinalizationRegistry === 'function' ? new FinalizationRegistry(drop) : null;
              function out(v) {
                if (v === undefined || v === null) return ['n', null];
                switch (typeof v) {
                  case 'string': return ['s', v];
                  case 'boolean': return ['b', v];
                  case 'number': return [(v | 0) === v && !Object.is(v, -0) ? 'i' : 'd', v];
                  case 'object':
                  case 'function':
                    var id = next++;
                    h.set(id, v);
                    return [typeof v === 'function' ? 'f' : Array.isArray(v) ? 'a' : 'o', id];
                  default: return ['s', String(v)];
                }
              }
              function text(v) {
                if (typeof v === 'string') return v;
                if (v !== null && typeof v === 'object') { try { return JSON.stringify(v); } catch (e) {} }
                return String(v);
              }
              function logger(level) {
                return function () { print(level, Array.prototype.map.call(arguments, text).join(' ')); };
              }
              globalThis.__qjs = {
                h: h,
                prop: function (id, name, functionOnly) {
                  var v = h.get(id)[name];
                  var held = functionOnly ? typeof v === 'function' : v !== null && (typeof v === 'object' || typeof v === 'function');
                  return held ? out(v) : ['n', null];
                },
                call: function (fn, self, args) {
                  return out(h.get(fn).apply(self === null ? undefined : h.get(self), args));
                },
                json: function (id) {
                  var v = h.get(id);
                  var s = typeof v === 'function' ? undefined : JSON.stringify(v);
                  return s === undefined ? String(v) : s;
                },
                fn: function (id) {
                  var f = function () {
                    var tags = '', values = [];
                    for (var i = 0; i < arguments.length; i++) {
                      var o = out(arguments[i]);
                      tags += o[0];
                      values.push(o[1]);
                    }
                    return run(host(id, tags, values));
                  };
                  if (gone) gone.register(f, id);
                  return f;
                },
                fail: function (e) { print('error', text(e && e.stack || e)); }
              };
              globalThis.console = {
                log: logger('log'), debug: logger('log'), info: logger('info'), warn: logger('warn'), error: logger('error')
              };
            })();
        """.trimIndent()
    }
}
