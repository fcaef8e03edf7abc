// Stand-in for AutoSize (me.jessyan.autosize), which no registry serves: an activity that names its own
// design size. Only the members the app calls.
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
