// Stand-in for the QuickJS Android wrapper's JSFunction (com.whl.quickjs.wrapper).
// A JS function held from Java; call() runs it for real with the object it was read from as `this`, and returns
// the result converted (string, Boolean, Integer, Double, null, JSObject/JSArray/JSFunction; a promise is a JSObject).
package com.whl.quickjs.wrapper

class JSFunction internal constructor(context: QuickJSContext, id: Int, internal val owner: JSObject?) :
    JSObject(context, id) {

    fun call(vararg args: Any?): Any? = context.call(this, args)
}
