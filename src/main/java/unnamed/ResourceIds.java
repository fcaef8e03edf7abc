/*
 * Holds one public static array with a single integer identifier.
 */
package unnamed;

public abstract class ResourceIds {
    
    public static final int[] IDS = {
        2130968984
    };
}
