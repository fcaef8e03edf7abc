/*
 * Holds image-request settings: three factory functions, a size resolver, a scale and a precision.
 * It has value equality, so two instances built from the same parts compare equal and hash alike.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class ImageFactories {
    public final Function1 placeholderFactory;
    public final Function1 errorFactory;
    public final Function1 fallbackFactory;
    public final SizeSource sizeResolver;
    public final ScaleMode scale;
    public final PrecisionMode precision;

    public ImageFactories(Function1 placeholderFactory, Function1 errorFactory, Function1 fallbackFactory, SizeSource sizeResolver, ScaleMode scale, PrecisionMode precision) {
        this.placeholderFactory = placeholderFactory;
        this.errorFactory = errorFactory;
        this.fallbackFactory = fallbackFactory;
        this.sizeResolver = sizeResolver;
        this.scale = scale;
        this.precision = precision;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageFactories)) {
            return false;
        }
        ImageFactories imageFactories = (ImageFactories) obj;
        // The four object fields are compared through CommonUtils.areEqual, while scale and
        // precision are compared by reference identity.
        if (!CommonUtils.areEqual(this.placeholderFactory, imageFactories.placeholderFactory) || !CommonUtils.areEqual(this.errorFactory, imageFactories.errorFactory) || !CommonUtils.areEqual(this.fallbackFactory, imageFactories.fallbackFactory) || !CommonUtils.areEqual(this.sizeResolver, imageFactories.sizeResolver)) {
            return false;
        }
        return this.scale == imageFactories.scale && this.precision == imageFactories.precision;
    }

    @Override
    public final int hashCode() {
        Function1 placeholder = this.placeholderFactory;
        // This is a multiply-by-31 fold over the fields in declaration order, and a null field
        // contributes 0, so an instance with all fields null hashes to 0. Equals and hashCode must
        // keep covering the same six fields.
        int hash = (placeholder == null ? 0 : placeholder.hashCode()) * 31;
        Function1 error = this.errorFactory;
        hash = (hash + (error == null ? 0 : error.hashCode())) * 31;
        Function1 fallback = this.fallbackFactory;
        hash = (hash + (fallback == null ? 0 : fallback.hashCode())) * 31;
        SizeSource sizeSource = this.sizeResolver;
        hash = (hash + (sizeSource == null ? 0 : sizeSource.hashCode())) * 31;
        ScaleMode scaleMode = this.scale;
        hash = (hash + (scaleMode == null ? 0 : scaleMode.hashCode())) * 31;
        PrecisionMode precisionMode = this.precision;
        return hash + (precisionMode != null ? precisionMode.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // The label and the leading null entries are fixed text; only the six stored fields are
        // rendered from the instance.
        return "Defined(fileSystem=null, interceptorCoroutineContext=null, fetcherCoroutineContext=null, decoderCoroutineContext=null, memoryCachePolicy=null, diskCachePolicy=null, networkCachePolicy=null, placeholderFactory=" + this.placeholderFactory + ", errorFactory=" + this.errorFactory + ", fallbackFactory=" + this.fallbackFactory + ", sizeResolver=" + this.sizeResolver + ", scale=" + this.scale + ", precision=" + this.precision + ")";
    }
}
