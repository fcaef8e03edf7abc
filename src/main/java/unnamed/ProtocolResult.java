/*
 * Immutable pair of a URL and an optional error, with value equality over both fields and a debug
 * string.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProtocolResult {
    public final String error;
    public final String url;

    /**
     * Bit 1 of defaults replaces url with "", and bit 4 replaces error with null. Other bits are
     * ignored.
     */
    public ProtocolResult(String url, String error, int defaults) {
        // Example: defaults 5 sets bits 1 and 4, giving url "" and error null whatever arguments
        // were passed.
        if ((defaults & 1) != 0) {
            url = "";
        }
        if ((defaults & 4) != 0) {
            error = null;
        }
        // url must end up non-null, since equals and hashCode call methods on it directly.
        this.url = url;
        this.error = error;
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
        // 961 is 31 squared and the + 0 term adds nothing, so the hash is url.hashCode()*961 plus
        // the error's hash, or 0 when error is null.
        int iHashCode = (this.url.hashCode() * 961) + 0;
        String str = this.error;
        return iHashCode + (str == null ? 0 : str.hashCode());
    }

    @Override // java.lang.Object
    public final String toString() {
        // headers is always printed as null; no field holds it.
        return "ProtocolResult(url=" + this.url + ", headers=null, error=" + this.error + ")";
    }
}
