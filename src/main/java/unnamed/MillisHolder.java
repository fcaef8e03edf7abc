/*
 * Press event carrying one fixed millisecond count.
 */
package unnamed;

public final class MillisHolder implements PressEvent {

    public final long millis;

    public MillisHolder(long millis) {
        this.millis = millis;
    }
}
