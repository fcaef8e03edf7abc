// Stand-in for the QuickJS Android wrapper's JSObject (com.whl.quickjs.wrapper).
// A JS object held from Java: a handle into its QuickJSContext. Reads its properties for real; toString() is the
// object's JSON text.
package com.whl.quickjs.wrapper

open class JSObject internal constructor(internal val context: QuickJSContext, internal val id: Int) {

    fun getJSObject(name: String): JSObject? = context.property(this, name, false)

    fun getJSFunction(name: String): JSFunction? = context.property(this, name, true) as? JSFunction

    override fun toString(): String = runCatching { context.json(this) }.getOrDefault("[object Object]")
}
