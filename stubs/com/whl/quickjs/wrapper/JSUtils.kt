// Stand-in for the QuickJS Android wrapper's JSUtils (com.whl.quickjs.wrapper).
// toJSValue turns Java maps and lists/arrays into JS objects and arrays in the context (other values pass as they
// are); toJsonArray reads a JS array as an org.json JSONArray.
package com.whl.quickjs.wrapper

import org.json.JSONArray

class JSUtils<T> {

    fun toJSValue(context: QuickJSContext, value: Any?): Any? = when (value) {
        is Map<*, *> -> context.create(context.expr(value), false)
        is Iterable<*>, is Array<*> -> context.create(context.expr(value), true)
        else -> value
    }

    companion object {
        fun toJsonArray(array: JSArray): JSONArray? = runCatching { JSONArray(array.context.json(array)) }.getOrNull()
    }
}
