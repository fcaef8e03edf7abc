// Stand-in for the QuickJS Android wrapper's QuickJSLoader (com.whl.quickjs.android).
// init() loads the JVM QuickJS binding (io.github.dokar3:quickjs-kt-jvm) by opening and closing one runtime,
// so a missing or unloadable native library shows up where the app expects it: in init().
package com.whl.quickjs.android

import com.dokar.quickjs.QuickJs
import kotlinx.coroutines.Dispatchers

object QuickJSLoader {
    @JvmStatic
    fun init() {
        QuickJs.create(Dispatchers.Unconfined).close()
    }
}
