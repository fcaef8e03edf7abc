package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProtocolResult {
    public final String error;
    public final String url;

    /**
     * Bit 1 of i replaces str with "" as the url, and bit 4 replaces str2 with a null error. Other
     * bits are ignored.
     */
    public ProtocolResult(String str, String str2, int i) {
        if ((i & 1) != 0) {
            str = "";
        }
        if ((i & 4) != 0) {
            str2 = null;
        }
        this.url = str;
        this.error = str2;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof ProtocolResult)) {
                return false;
            }
            ProtocolResult protocolResult = (ProtocolResult) obj;
            if (this.url.equals(protocolResult.url) && Intrinsics.areEqual(this.error, protocolResult.error)) {
                return true;
            }
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // The middle term is always zero, matching headers=null in toString. With a null error the
        // hash is url.hashCode() * 961, since 961 = 31 * 31.
        int iHashCode = (this.url.hashCode() * 961) + 0;
        String str = this.error;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        return "ProtocolResult(url=" + this.url + ", headers=null, error=" + this.error + ")";
    }
}
