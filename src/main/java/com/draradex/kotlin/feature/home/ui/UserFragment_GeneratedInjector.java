/*
 * Lets the fragment component inject a UserFragment; Hilt_UserFragment casts its component to this
 * type.
 */
package com.draradex.kotlin.feature.home.ui;

public interface UserFragment_GeneratedInjector {
    void injectUserFragment(UserFragment userFragment);
}
