/*
 * Abstract model base that adds a shared DEFAULT_VALUE constant of zero.
 */
package unnamed;

public abstract class BaseEntity extends BaseModel implements ModelContract {
    public static final int DEFAULT_VALUE = 0;
}
