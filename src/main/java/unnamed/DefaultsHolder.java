/*
 * Exposes one shared DefaultValues instance as an implicitly static constant.
 */
package unnamed;

public interface DefaultsHolder {
    DefaultValues instance = new DefaultValues();
}
