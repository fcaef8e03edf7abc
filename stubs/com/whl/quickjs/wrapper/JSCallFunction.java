// Stand-in for the QuickJS Android wrapper's JSCallFunction (com.whl.quickjs.wrapper).
// A Java callback that QuickJSContext exposes to JavaScript as a function; JS arguments arrive converted
// (string, Boolean, Integer, Double, null, JSObject/JSArray/JSFunction) and the return value goes back to JS.
package com.whl.quickjs.wrapper;

public interface JSCallFunction {
    Object call(Object... args);
}
