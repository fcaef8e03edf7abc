/*
 * Equality and hash code come from the public, mutable mode field alone. Any two AbstractIdentity
 * instances, of whatever subclass, are equal when their modes are equal, and changing mode changes
 * the hash.
 */
package unnamed;

public abstract class AbstractIdentity {
    public ModeFlag mode = ModeFlag.NONE;

    @Override
    public boolean equals(Object other) {
      if (other != this) {
        if (other instanceof AbstractIdentity) {
          AbstractIdentity that = (AbstractIdentity) other;

          if (this.mode.equals(that.mode)) {
            return true;
          }
        }

        return false;
      }

      return true;
    }

    @Override
    public int hashCode() {
      return this.mode.hashCode();
    }
}
