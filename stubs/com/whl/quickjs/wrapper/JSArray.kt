// Stand-in for the QuickJS Android wrapper's JSArray (com.whl.quickjs.wrapper).
// A JS array held from Java; JSUtils.toJsonArray reads it as JSON.
package com.whl.quickjs.wrapper

class JSArray internal constructor(context: QuickJSContext, id: Int) : JSObject(context, id)
