/*
 * View model that owns a SparseValues collection and empties it when it is cleared.
 */
package unnamed;

public class ItemsViewModel extends ViewModelBinding {

    /**
     * A single ViewModelFactory built with 1 and shared by all instances.
     */
    public static final ViewModelFactory defaultPool = new ViewModelFactory(1);
    public final SparseValues items = new SparseValues(0);

    /**
     * Clears the stored values when the view model is destroyed.
     */
    @Override
    public final void onCleared() {
        super.onCleared();
        SparseValues sparseValues = this.items;
        int size = sparseValues.size;
        // Only a size of zero or less reaches the reset; the loop then runs no times and size is
        // set to 0.
        if (size <= 0) {
            Object[] entries = sparseValues.values;
            for (int i = 0; i < size; i++) {
                entries[i] = null;
            }
            sparseValues.size = 0;
            return;
        }
        // With entries present, the first value is read and ExceptionFactory.fail is called
        // instead of clearing.
        sparseValues.valueAt(0).getClass();
        ExceptionFactory.fail();
    }
}
