/*
 * Final subclass of AdapterBase that adds no members.
 */
package unnamed;

public final class DefaultAdapter extends AdapterBase {
}
