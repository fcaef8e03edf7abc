/*
 * Runs JavaScript spider scripts in QuickJS, giving each spider key its own context and its own
 * single-thread executor so that context is used from one thread. loadSpider builds the context on
 * that executor through doLoad. doLoad wires the module loader, console, bridge, local storage,
 * the net.js library and optional jsapi objects, evaluates the script, and wraps the resulting
 * global spider object in a SpiderHandle cached by key. Later calls (initSpider, callMethod and
 * its variants) post work to the handle's executor, and the call variants block until a result, a
 * resolved Promise value, or a 60-second timeout. init must run first so appContext is set, and
 * destroy posts context teardown before shutting the executor down.
 */
package com.draradex.kotlin.engine.quickjs

import android.content.Context
import android.util.Base64
import com.draradex.kotlin.core.common.LOG
import com.whl.quickjs.android.QuickJSLoader
import com.whl.quickjs.wrapper.ContextSetter
import com.whl.quickjs.wrapper.Function
import com.whl.quickjs.wrapper.JSCallFunction
import com.whl.quickjs.wrapper.JSObject
import com.whl.quickjs.wrapper.JSUtils
import com.whl.quickjs.wrapper.QuickJSContext
import com.whl.quickjs.wrapper.UriUtil
import java.io.File
import java.util.concurrent.Callable
import java.util.concurrent.CompletableFuture
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.TimeUnit
import org.json.JSONObject

/**
 * JS 爬虫引擎：基于 [QuickJSLoader]，每个爬虫在独立的单线程执行器中运行。
 */
class QuickJsEngine {

    /**
     * Everything later calls need for one loaded spider: context and spiderObj are touched only
     * from tasks on executor, and isCat picks the init argument shape in buildInitArg.
     */
    class SpiderHandle(
        val key: String,
        val context: QuickJSContext,
        val spiderObj: JSObject,
        val executor: ExecutorService,
        val isCat: Boolean,
    )

    /**
     * Set once init finishes; a second init returns early, so the first Context passed wins.
     */
    @Volatile private var initialized = false
    @Volatile private var appContext: Context? = null
    private val handles = ConcurrentHashMap<String, SpiderHandle>()

    /**
     * Backs the JS local object; while null, get returns an empty string and set and delete do
     * nothing.
     */
    @Volatile var localStore: JsLocalStore? = null
    /**
     * Fetches http(s) scripts and modules; while null, loadScriptContent returns null and
     * loadModuleCode returns an empty string for those names.
     */
    @Volatile var moduleSource: ((String) -> String?)? = null
    /**
     * Compiled bytecode keyed by module name, filled by evaluateSpider for //bb spiders and
     * checked first by the module loader, so the runner module's import of key.js resolves without
     * reloading.
     */
    private val bytecodeModules = ConcurrentHashMap<String, ByteArray>()

    fun init(context: Context) {
        if (initialized) return
        // Lets clearGlobalCache reach this engine without holding a reference.
        globalInstance = this
        appContext = context.applicationContext
        // Loader failures are only logged, so initialized still becomes true and a later
        // QuickJSContext.create failure in doLoad makes loadSpider return null.
        runCatching { QuickJSLoader.init() }.onFailure {
            LOG.e(TAG, "QuickJSLoader.init 失败: ${it.message}")
        }
        initialized = true
    }

    fun loadSpider(key: String, api: String, jsCode: String, jsapiClass: Class<*>?, bridge: Any? = null): SpiderHandle? {
        // A key already loaded returns its cached handle without rereading the script.
        handles[key]?.let { return it }
        val ctx = appContext ?: run {
            LOG.w(TAG, "QuickJsEngine 未初始化，跳过 loadSpider")
            return null
        }
        // Created before loading so the context is built on the same thread that later runs every
        // call on it.
        val executor = Executors.newSingleThreadExecutor(jsThreadFactory)
        return try {
            // Blocks the caller until doLoad ends; doLoad returns null and shuts the executor down
            // itself on its own failures, while exceptions surfacing through get are handled
            // below.
            executor.submit(Callable { doLoad(ctx, key, api, jsCode, jsapiClass, bridge, executor) }).get()
        } catch (e: Throwable) {
            LOG.e(TAG, "JS 爬虫加载失败: key=$key, error=${e.message}")
            executor.shutdownNow()
            null
        }
    }

    /**
     * Fire and forget: init runs later on the spider thread, but the executor runs tasks in order,
     * so any call submitted afterwards runs after init has returned.
     */
    fun initSpider(handle: SpiderHandle, extend: String) {
        if (handle.executor.isShutdown) return
        handle.executor.submit(Runnable { runInitSpider(handle, this, extend) })
    }

    fun callMethod(handle: SpiderHandle, method: String, vararg args: Any?): String {
        val result = awaitCall(handle, method, args)
        // Null results from a missing method, a JS error, a rejection or a timeout become an empty
        // string; other values use toString.
        return result?.toString() ?: ""
    }

    fun callMethodBoolean(handle: SpiderHandle, method: String, vararg args: Any?): Boolean {
        val result = awaitCall(handle, method, args)
        // Compares text case-insensitively, so a JS true or the string TRUE both give true, and
        // null gives false.
        return "true".equals(result?.toString(), ignoreCase = true)
    }

    fun callRaw(handle: SpiderHandle, method: String, vararg args: Any?): Any? {
        return awaitCall(handle, method, args)
    }

    fun destroy(key: String) {
        // Removing the entry first means a later loadSpider for this key builds a fresh context.
        // Shutdown after submit still lets the queued destroy task run; a submit rejected because
        // the executor was already shut down is absorbed by runCatching.
        handles.remove(key)?.let {
            runCatching {
                it.executor.submit(
                    Runnable {
                        runCatching { it.context.destroy() }.onFailure { e ->
                            LOG.e(TAG, "JS 上下文销毁失败: key=$key, error=${e.message}")
                        }
                    },
                )
            }
            it.executor.shutdown()
        }
    }

    fun destroyAll() {
        // Copies the keys first because destroy removes entries during the loop.
        handles.keys.toList().forEach { destroy(it) }
        bytecodeModules.clear()
    }

    fun clearCache() {
        // Only drops map entries; contexts and executors of the dropped handles are not touched
        // here.
        handles.clear()
        bytecodeModules.clear()
    }

    private fun awaitCall(handle: SpiderHandle, method: String, args: Array<out Any?>): Any? {
        // A shut-down executor returns null at once instead of submitting a task.
        if (handle.executor.isShutdown) return null
        // Completed from the spider thread, either directly or later from a Promise callback,
        // while the caller waits on it below.
        val future = CompletableFuture<Any?>()
        handle.executor.submit(
            Runnable {
                try {
                    val jsFunction = handle.spiderObj.getJSFunction(method)
                    // A spider without the named method yields null rather than an error.
                    if (jsFunction == null) {
                        future.complete(null)
                        return@Runnable
                    }
                    // Each Kotlin argument is converted into a JS value inside this context before
                    // the call.
                    val jsArgs = arrayOfNulls<Any>(args.size).also { arr ->
                        for (i in args.indices) arr[i] = jsUtils.toJSValue(handle.context, args[i])
                    }
                    val result = jsFunction.call(*jsArgs)
                    // 返回 Promise 时等待其 then 回调
                    val thenFn = (result as? JSObject)?.getJSFunction("then")
                    if (thenFn != null) {
                        val callback = JSCallFunction { a -> completeWithFirstArg(future, a) }
                        // Resolution completes the future with the first argument JS passes; the
                        // second callback handles rejection by completing with null.
                        thenFn.call(callback, JSCallFunction { _ -> completeWithFirstArg(future, null) })
                    } else {
                        future.complete(result)
                    }
                } catch (e: Throwable) {
                    LOG.e(TAG, "JS 方法调用失败: $method, error=${e.message}")
                    future.complete(null)
                }
            },
        )
        return try {
            // Waits at most CALL_TIMEOUT_SECONDS (60); on timeout the caller gets null while the
            // task keeps running and later tasks queue behind it.
            future.get(CALL_TIMEOUT_SECONDS, TimeUnit.SECONDS)
        } catch (_: Throwable) {
            null
        }
    }

    /**
     * Runs on the spider's own executor. Every failure path shuts that executor down and returns
     * null, so loadSpider hands back no handle.
     */
    private fun doLoad(
        context: Context,
        key: String,
        api: String,
        jsCode: String,
        jsapiClass: Class<*>?,
        bridge: Any?,
        executor: ExecutorService,
    ): SpiderHandle? {
        val code = loadScriptContent(api) ?: run {
            LOG.e(TAG, "JS 脚本加载失败: $api")
            executor.shutdownNow()
            return null
        }
        val ctx = runCatching { QuickJSContext.create() }.getOrElse {
            executor.shutdownNow()
            return null
        }
        // Order matters: the module loader must be set before any module is evaluated, and the
        // bridge, local, net.js and jsapi globals must exist before the spider script runs.
        return runCatching {
            configContext(ctx, context)
            bindBridge(ctx, bridge, executor)
            bindLocal(ctx)
            evaluateLib(ctx, "net.js")
            jsapiClass?.let { bindJsApi(ctx, it) }
            val isCat = evaluateSpider(ctx, key, api, code)
            val global = ctx.getGlobalObject()
            // Looks first for the global the runner template assigns (J plus the sanitized key),
            // then falls back to SPIDER or Spider globals a script may define itself.
            val obj = global.getJSObject(jsKey(key))
                ?: global.getJSObject("SPIDER")
                ?: global.getJSObject("Spider")
                ?: throw IllegalStateException("JS 脚本未定义全局 Spider 对象: key=$key")
            val handle = SpiderHandle(key, ctx, obj, executor, isCat)
            // Registered only after success, so a failed load leaves no entry and a later
            // loadSpider tries again.
            handles[key] = handle
            handle
        }.getOrElse { e ->
            LOG.e(TAG, "JS 爬虫加载失败: key=$key, error=${e.message}")
            runCatching { ctx.destroy() }
            executor.shutdownNow()
            null
        }
    }

    private fun configContext(ctx: QuickJSContext, context: Context) {
        ctx.setModuleLoader(
            object : QuickJSContext.BytecodeModuleLoader {
                override fun getModuleBytecode(moduleName: String): ByteArray {
                    // A cached //bb spider module is returned first, which is how the runner's
                    // import of key.js finds it.
                    bytecodeModules[moduleName]?.let { return it }
                    val mark = loadModuleCode(moduleName)
                    // The module text picks the form: empty text compiles as an empty module, a
                    // //DRPY prefix means URL-safe Base64 bytecode used as is, a //bb prefix means
                    // standard Base64 bytecode passed through byteFF, and anything else is source
                    // compiled under moduleName.
                    return when {
                        mark.isEmpty() -> ctx.compileModule("", moduleName)
                        mark.startsWith("//DRPY") ->
                            Base64.decode(mark.substringAfter("//DRPY"), Base64.URL_SAFE)
                        mark.startsWith("//bb") ->
                            byteFF(Base64.decode(mark.substringAfter("//bb"), Base64.DEFAULT))
                        else -> ctx.compileModule(mark, moduleName)
                    }
                }

                // Passes the importing module's name to UriUtil.resolve; the name it returns is
                // what getModuleBytecode receives.
                override fun moduleNormalizeName(baseModuleName: String?, moduleName: String?): String =
                    UriUtil.resolve(baseModuleName, moduleName)
            },
        )
        // Only console.error reaches the log; warn, log and info output is dropped.
        ctx.setConsole(
            object : QuickJSContext.Console {
                override fun error(info: String?) {
                    LOG.e(TAG, info ?: "")
                }

                override fun warn(info: String?) {}

                override fun log(info: String?) {}

                override fun info(info: String?) {}
            },
        )
    }

    private fun bindBridge(ctx: QuickJSContext, bridge: Any?, executor: ExecutorService) {
        // The bridge's annotated methods become JS globals, and a JsBridgeHost also receives this
        // spider's executor.
        if (bridge == null) return
        val globalObj = ctx.getGlobalObject()
        bind(globalObj, bridge, ctx)
        if (bridge is JsBridgeHost) {
            bridge.attachExecutor(executor)
        }
    }

    private fun bindLocal(ctx: QuickJSContext) {
        val localObj = ctx.createNewJSObject()
        ctx.setProperty(ctx.getGlobalObject(), "local", localObj)
        // Keys are stored under jsRuntime_<rule>_<key>, so rule a with key b is stored as
        // jsRuntime_a_b.
        val common = object {
            @Function
            fun get(rule: String, key: String): String = localStore?.get("jsRuntime_${rule}_$key", "") ?: ""

            @Function
            fun set(rule: String, key: String, value: String) {
                localStore?.set("jsRuntime_${rule}_$key", value)
            }

            @Function
            fun delete(rule: String, key: String) {
                localStore?.delete("jsRuntime_${rule}_$key")
            }
        }
        bind(localObj, common, ctx)
    }

    private fun loadModuleCode(modName: String): String {
        // Returns an empty string on any failure, which the module loader compiles as an empty
        // module instead of failing the import.
        val ctx = appContext ?: return ""
        return when {
            modName.startsWith("assets://") -> runCatching {
                ctx.assets.open(modName.substringAfter("assets://")).use {
                    it.readBytes().toString(Charsets.UTF_8)
                }
            }.getOrDefault("")
            modName.startsWith("file://") -> runCatching {
                File(modName.substringAfter("file://")).readText(Charsets.UTF_8)
            }.getOrDefault("")
            // orEmpty covers both a null moduleSource and a null fetch result.
            modName.startsWith("http://") || modName.startsWith("https://") -> moduleSource?.invoke(modName).orEmpty()
            // A bare name that exists as a file path is read directly before the bundled assets
            // are tried.
            File(modName).exists() -> runCatching {
                File(modName).readText(Charsets.UTF_8)
            }.getOrDefault("")
            else -> {
                // Any name containing gbk.js, 模板.js or cat.js maps to that bundled library, so
                // lib/cat.js is read from js/lib/cat.js. Other names are looked up under js/lib
                // exactly as given.
                val asset = when {
                    modName.contains("gbk.js") -> "gbk.js"
                    modName.contains("模板.js") -> "模板.js"
                    modName.contains("cat.js") -> "cat.js"
                    else -> modName
                }
                runCatching {
                    ctx.assets.open("$LIB_DIR/$asset").use { it.readBytes().toString(Charsets.UTF_8) }
                }.getOrDefault("")
            }
        }
    }

    // 去掉 //bb 字节码第 1..4 字节，首字节置为 1
    private fun byteFF(bytes: ByteArray): ByteArray {
        // Inputs of four bytes or fewer come back unchanged. Example: a 10-byte input gives 6
        // bytes, with result[0] set to 1 and input bytes 5 to 9 copied to result 1 to 5.
        if (bytes.size <= 4) return bytes
        val result = ByteArray(bytes.size - 4)
        result[0] = 1
        System.arraycopy(bytes, 5, result, 1, bytes.size - 5)
        return result
    }

    private fun evaluateLib(ctx: QuickJSContext, name: String) {
        // A missing asset or an uninitialized engine skips the library silently; only evaluation
        // errors propagate and abort doLoad.
        val context = appContext ?: return
        val content = runCatching {
            context.assets.open("$LIB_DIR/$name").use { it.readBytes().toString(Charsets.UTF_8) }
        }.getOrNull() ?: return
        ctx.evaluate(content, name)
    }

    private fun evaluateSpider(ctx: QuickJSContext, key: String, api: String, code: String): Boolean {
        // A //bb script is bytecode: after byteFF it is cached as key.js and executed, then the
        // runner template imports it by that name, and the handle is marked cat-style whatever it
        // contains.
        if (code.startsWith("//bb")) {
            val raw = Base64.decode(code.substringAfter("//bb"), Base64.DEFAULT)
            val catOpen = byteFF(raw)
            bytecodeModules["$key.js"] = catOpen
            ctx.execute(catOpen)
            // The template plus an assignment copies __JS_SPIDER__ to the per-key global, so key
            // my.site gives globalThis.Jmy_site.
            val runCat = String.format(SPIDER_RUN_TEMPLATE, "$key.js") + "globalThis." + jsKey(key) + " = __JS_SPIDER__;"
            ctx.evaluateModule(runCat, ROOT_MODULE)
            return true
        }
        var script = code
        if (script.contains("__JS_SPIDER__")) {
            // Turns an assignment to __JS_SPIDER__ into a default export, so the runner template
            // picks it up through spider.default.
            script = script.replace("__JS_SPIDER__\\s*=".toRegex(), "export default ")
        }
        // Cat-style means the script has __jsEvalReturn and no default export; this is checked
        // after the rewrite, so a script whose assignment was rewritten is not cat-style.
        val isCat = script.contains("__jsEvalReturn") && !script.contains("export default")
        // Registered under its api string, which the runner template then imports by that same
        // name.
        ctx.evaluateModule(script, api)
        val runScript = String.format(SPIDER_RUN_TEMPLATE, api) + "globalThis." + jsKey(key) + " = __JS_SPIDER__;"
        ctx.evaluateModule(runScript, ROOT_MODULE)
        return isCat
    }

    private fun loadScriptContent(jsCode: String): String? {
        // Returns null for any unreadable source; unlike loadModuleCode, a plain name is read only
        // as a file path, never from bundled assets.
        val context = appContext ?: return null
        return when {
            jsCode.startsWith("assets://") -> runCatching {
                context.assets.open(jsCode.substringAfter("assets://")).use {
                    it.readBytes().toString(Charsets.UTF_8)
                }
            }.getOrNull()
            jsCode.startsWith("http://") || jsCode.startsWith("https://") -> moduleSource?.invoke(jsCode)
            jsCode.startsWith("file://") -> runCatching {
                File(jsCode.substringAfter("file://")).readText(Charsets.UTF_8)
            }.getOrNull()
            else -> runCatching { File(jsCode).readText(Charsets.UTF_8) }.getOrNull()
        }
    }

    private fun bindJsApi(ctx: QuickJSContext, jsapi: Class<*>) {
        val jsapiObj = ctx.createNewJSObject()
        ctx.setProperty(ctx.getGlobalObject(), "jsapi", jsapiObj)
        runCatching {
            // With no nested classes, the class itself is built with the context and bound onto
            // jsapi. Otherwise each nested class is built from the parent instance and exposed as
            // jsapi.<SimpleName>, and nested classes lacking a constructor that takes the outer
            // class are skipped.
            if (jsapi.declaredClasses.isEmpty()) {
                val instance = jsapi.getDeclaredConstructor(QuickJSContext::class.java).newInstance(ctx)
                bind(jsapiObj, instance, ctx)
            } else {
                val parent = jsapi.getDeclaredConstructor(QuickJSContext::class.java).newInstance(ctx)
                for (child in jsapi.declaredClasses) {
                    val childInstance = runCatching {
                        child.getDeclaredConstructor(jsapi).newInstance(parent)
                    }.getOrNull() ?: continue
                    val childObj = ctx.createNewJSObject()
                    bind(childObj, childInstance, ctx)
                    ctx.setProperty(jsapiObj, child.simpleName, childObj)
                }
            }
        }.onFailure {
            LOG.e(TAG, "jsapi 绑定失败: ${it.message}")
        }
    }

    private fun bind(obj: JSObject, instance: Any, ctx: QuickJSContext) {
        // ContextSetter methods run first, so the instance holds the context before JS can call
        // any of its functions.
        for (method in instance.javaClass.methods) {
            if (!method.isAnnotationPresent(ContextSetter::class.java)) continue
            runCatching { method.invoke(instance, ctx) }
        }
        for (method in instance.javaClass.methods) {
            // Only public methods carrying @Function are exposed, under the annotation's name or
            // the method name when that is empty; exceptions are logged and returned to JS as
            // null.
            val fn = method.getAnnotation(Function::class.java) ?: continue
            val name = fn.name.ifEmpty { method.name }
            val callback = JSCallFunction { args ->
                runCatching { method.invoke(instance, *args) }
                    .getOrElse {
                        LOG.w(TAG, "桥接方法调用失败: $name, error=${it.message}")
                        null
                    }
            }
            ctx.setProperty(obj, name, callback)
        }
    }

    private fun buildInitArg(ctx: QuickJSContext, rule: String, ext: String, isCat: Boolean): Any? {
        // Cat spiders get an object with stype 3, skey set to the J-prefixed key, and ext; others
        // get ext itself. JSON object text is parsed either way, so {"a":1} becomes a JS object
        // while abc stays a string.
        return if (isCat) {
            ctx.createNewJSObject().apply {
                ctx.setProperty(this, "stype", 3)
                ctx.setProperty(this, "skey", jsKey(rule))
                if (isJson(ext)) {
                    ctx.setProperty(this, "ext", ctx.parse(ext))
                } else {
                    ctx.setProperty(this, "ext", ext)
                }
            }
        } else if (isJson(ext)) {
            ctx.parse(ext)
        } else {
            ext
        }
    }

    private fun isJson(text: String): Boolean {
        // Only JSON object text counts; an array such as [1] fails JSONObject and is passed on as
        // a plain string.
        return try {
            JSONObject(text)
            true
        } catch (_: Throwable) {
            false
        }
    }

    // 生成合法的 JS 全局变量名
    private fun jsKey(key: String): String {
        // Each character outside letters, digits and underscore becomes an underscore, and the J
        // prefix keeps a leading digit from starting the name, so a-b.c gives Ja_b_c.
        return "J" + "[^A-Za-z0-9_]".toRegex().replace(key, "_")
    }

    companion object {
        private const val TAG = "QuickJsEngine"
        private const val LIB_DIR = "js/lib"
        private const val ROOT_MODULE = "tv_box_root.js"
        private const val CALL_TIMEOUT_SECONDS = 60L

        @Volatile private var globalInstance: QuickJsEngine? = null

        fun clearGlobalCache() {
            globalInstance?.clearCache()
        }

        /**
         * %s is filled with the module name. The body runs only while __JS_SPIDER__ is unset: an
         * export named __jsEvalReturn makes the spider cat-style, with http exposed as req and
         * is_cat set; otherwise the default export is used, called first when it is a function.
         */
        private const val SPIDER_RUN_TEMPLATE =
            "import * as spider from '%s'\n\n" +
                "if (!globalThis.__JS_SPIDER__) {\n" +
                "    if (spider.__jsEvalReturn) {\n" +
                "        globalThis.req = http\n" +
                "        globalThis.__JS_SPIDER__ = spider.__jsEvalReturn()\n" +
                "        globalThis.__JS_SPIDER__.is_cat = true\n" +
                "    } else if (spider.default) {\n" +
                "        globalThis.__JS_SPIDER__ = typeof spider.default === 'function' ? spider.default() : spider.default\n" +
                "    }\n" +
                "}"

        /**
         * One converter shared by every spider, used in awaitCall to turn Kotlin arguments into JS
         * values.
         */
        private val jsUtils = JSUtils<Any>()

        /**
         * Daemon threads, so idle spider executors do not keep the process alive.
         */
        private val jsThreadFactory = ThreadFactory { r ->
            Thread(r, "quickjs-spider").apply { isDaemon = true }
        }

        /**
         * Returns null as the value handed back to JS from the Promise callback.
         */
        private fun completeWithFirstArg(future: CompletableFuture<Any?>, args: Array<Any?>?): Any? {
            future.complete(args?.firstOrNull())
            return null
        }

        private fun runInitSpider(handle: SpiderHandle, engine: QuickJsEngine, ext: String) {
            try {
                // A spider without init is left as it is; errors are only logged, so callers of
                // initSpider never learn of a failure.
                val initFn = handle.spiderObj.getJSFunction("init") ?: return
                val initArg = engine.buildInitArg(handle.context, handle.key, ext, handle.isCat)
                initFn.call(initArg)
            } catch (e: Throwable) {
                LOG.e(TAG, "JS init 调用失败: key=${handle.key}, error=${e.message}")
            }
        }
    }
}
