// Stand-in for AutoSize (me.jessyan.autosize): the sub-units a design size may be given in.
package me.jessyan.autosize.unit;

public enum Subunits {
    NONE, PT, IN, MM
}
