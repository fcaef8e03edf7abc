package unnamed;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

/**
 * Helper class for the AllCaps subset of features for {@link TextView}.
 * <p>
 *     The behaviour is applied via both the {@link
 *     TextView#setTransformationMethod(TransformationMethod)} and {@link InputFilter} mechanisms.
 * </p>
 */
public final class TextViewAllCapsHelper extends TextViewHelper {

    public final TextView textView;
    /**
     * Whether the all caps behaviour is enabled.
     */
    public boolean allCaps;
    /**
     * Shared {@link AllCapsFilter} instance to prevent unneeded allocations
     */
    public final AllCapsFilter allCapsFilter;

    /**
     * All caps starts enabled, but nothing reaches the view until initEnabled or setAllCapsEnabled
     * runs.
     */
    public TextViewAllCapsHelper(final TextView textView) {
        this.textView = textView;
        this.allCaps = true;
        this.allCapsFilter = new AllCapsFilter(this.textView);
    }

    @Override
    public final void initEnabled(boolean enabled) {
        // When disabled, the existing transformation method is left in place.
        if (enabled) {
            textView.setTransformationMethod(
                    wrapTransformationMethod(textView.getTransformationMethod()));
        }
    }

    @Override
    public final void setAllCapsEnabled(final boolean enabled) {
        // The flag must be set first, because both the wrapping and the filter helpers read it.
        this.allCaps = enabled;
        textView.setTransformationMethod(
                wrapTransformationMethod(textView.getTransformationMethod()));
        textView.setFilters(applyFilters(textView.getFilters()));
    }

    @Override
    public final boolean isAllCapsEnabled() {
        return this.allCaps;
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(
            TransformationMethod transformationMethod) {
        if (this.allCaps) {
            // Our own wrapper and password transformations are left as they are; anything
            // else gets wrapped into a new ConvertingTransformation.
            if (!(transformationMethod instanceof ConvertingTransformation)
                    && !(transformationMethod instanceof PasswordTransformationMethod)) {
                transformationMethod = new ConvertingTransformation(transformationMethod);
            }
        } else if (transformationMethod instanceof ConvertingTransformation) {
            // Disabling unwraps one layer back to the delegate. Other transformation methods are
            // returned unchanged.
            transformationMethod = ((ConvertingTransformation) transformationMethod).delegate;
        }
        return transformationMethod;
    }

    @Override
    public final InputFilter[] applyFilters(final InputFilter[] filters) {
        if (this.allCaps) {
            // If we have been enabled, loop through the all existing filters to
            // check if we're already installed. If we find it, return early.
            for (int i = 0; i < filters.length; ++i) {
                // Identity check against the shared instance, so repeated calls never add a second
                // copy.
                if (filters[i] == this.allCapsFilter) {
                    return filters;
                }
            }
            // If we reach here, the caps filter is not installed as a filter, so we'll add it
            final InputFilter[] newFilters = new InputFilter[filters.length + 1];
            // Appends at the end, e.g. 2 filters become 3 with this filter last.
            System.arraycopy(filters, 0, newFilters, 0, filters.length);
            newFilters[filters.length] = this.allCapsFilter;
            return newFilters;
        } else {
            // If we've been disabled, loop through and remove the {@link AllCapsFilter} instance


            // Create an initial size of 1 since in most cases, there will only be 1
            // instance of the AllCapsFilter
            SparseArray<InputFilter> removedIndexes = new SparseArray<>(1);

            // Iterate through the filters, saving the indexes and instances to be removed
            for (int i = 0; i < filters.length; ++i) {
                final InputFilter filter = filters[i];
                // Removal matches any AllCapsFilter instance, not only the shared one.
                if (filter instanceof AllCapsFilter) {
                    removedIndexes.put(i, filter);
                }
            }

            if (removedIndexes.size() == 0) {
                // If we haven't removed any filters, just early return with the given filters
                return filters;
            }

            // Create a new filter array which is the given filters but missing the removed indexes
            final InputFilter[] newFilters =
                    new InputFilter[filters.length - removedIndexes.size()];
            for (int i = 0, count = 0; i < filters.length; ++i) {
                // Removed indexes are the keys; the remaining filters keep their relative order.
                if (removedIndexes.indexOfKey(i) < 0) {
                    newFilters[count++] = filters[i];
                }
            }
            return newFilters;
        }
    }
}
