// Stand-in for AutoSize (me.jessyan.autosize): the call that would rescale the resources' density to the
// activity's design size. Here the activity's own density is kept, so it leaves the resources as they are.
package me.jessyan.autosize;

import android.content.res.Resources;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfCustomAdapt(Resources resources, CustomAdapt customAdapt) {
    }
}
