/*
 * Key made of an int id and an hl0 config, equal when both match. Its a() builds a new wg holding
 * the id and a zy1 that wraps a ks0 of the same pair.
 */
package unnamed;

public final class ProviderKey implements hb {

    public final int id;
    public final hl0 config;

    public ProviderKey(int id, hl0 config) {
        this.id = id;
        this.config = config;
    }

    @Override
    public final vl3 a() {
        wg settings = new wg();
        int assignedId = settings.a = this.id;
        settings.c = new zy1(new ks0(assignedId, this.config));
        return settings;
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ProviderKey
                && ((ProviderKey) obj).id == this.id
                && e91.k(((ProviderKey) obj).config, this.config);
    }

    @Override
    public int hashCode() {
        // Id 2 with a config hash of 5 gives (5 + 62) * 31 = 2077.
        return (this.config.hashCode() + this.id * 31) * 31;
    }

}
