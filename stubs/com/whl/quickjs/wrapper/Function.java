// Stand-in for the QuickJS Android wrapper's @Function annotation (com.whl.quickjs.wrapper).
// Marks a Java/Kotlin method that the app binds into JavaScript; name overrides the method name.
package com.whl.quickjs.wrapper;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Function {
    String name() default "";
}
