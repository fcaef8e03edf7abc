/*
 * Lets a dependency component fill in a GridFragment's injected fields.
 */
package com.draradex.kotlin.feature.home.ui;

public interface GridFragment_GeneratedInjector {
   void injectGridFragment(GridFragment gridFragment);
}
