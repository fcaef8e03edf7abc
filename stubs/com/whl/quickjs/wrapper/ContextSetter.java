// Stand-in for the QuickJS Android wrapper's @ContextSetter annotation (com.whl.quickjs.wrapper).
// Marks a method that receives the QuickJSContext before the object's @Function methods are bound.
package com.whl.quickjs.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ContextSetter {
}
