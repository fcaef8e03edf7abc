/*
 * Keeps parallel arrays of sorted long keys and values, where only the first size entries count.
 * indexOfKey finds a key by binary search, and put builds a new instance instead of changing this
 * one, dropping null-valued entries as it copies.
 */
package unnamed;

public final class LongSparseMap {
	public final int size;
	public final long[] keys;
	public final Object[] values;
	
	public LongSparseMap(int size, long[] keys, Object[] values) {
		this.size = size;
		this.keys = keys;
		this.values = values;
	}
	
	// Binary search over the sorted keys; returns -(insertionPoint + 1) when absent
	public final int indexOfKey(long key) {
		// Sizes 0 and 1 skip the loop; with one key, -1 means insert before it and -2 means insert
		// after it.
		int ceiling = this.size - 1;
		int floor = 0;
		if (ceiling != -1) {
			long[] keysArray = this.keys;

			long midKey;
			if (ceiling != 0) {
				while (floor <= ceiling) {
					int middle = floor + ceiling >>> 1;
					midKey = keysArray[middle] - key;
					if (midKey < 0L) {
						floor = middle + 1;
					} else {
						if (midKey <= 0L) {
							return middle;
						}

						ceiling = middle - 1;
					}
				}

				// floor is where the key would go, made negative so that 0 still means a hit.
				return -(floor + 1);
			} else {
				midKey = keysArray[0];
				if (midKey == key) {
					return 0;
				} else {
					return midKey > key ? -1 : -2;
				}
			}
		} else {
			return -1;
		}
	}
	
	// Returns a copy without null values and with the new entry inserted in key order
	public final LongSparseMap put(long key, Object value) {
		Object[] thisValues = this.values;
		int newIndex = 0;
		int activeCount = 0;

		// Counts non-null values over the whole values array, not just the first size slots.
		for (Object thisValue : thisValues) {
			if (thisValue != null) {
				++activeCount;
			}
		}

		int newSize = activeCount + 1;
		long[] keylocal = new long[newSize];
		Object[] newValues = new Object[newSize];
		if (newSize > 1) {
			int thisIndex = 0;
			long[] thisKeys;
			int thisSize;
			while (true) {
				thisKeys = this.keys;
				thisSize = this.size;
				if (newIndex >= newSize || thisIndex >= thisSize) {
					break;
				}

				long thisKey = thisKeys[thisIndex];
				Object newValue = thisValues[thisIndex];
				// The new entry goes before the first larger key; an equal key is kept, and the
				// new entry lands after it.
				if (thisKey > key) {
					keylocal[newIndex] = key;
					newValues[newIndex] = value;
					++newIndex;
					break;
				}

				if (newValue != null) {
					keylocal[newIndex] = thisKey;
					newValues[newIndex] = newValue;
					++newIndex;
				}

				++thisIndex;
			}

			// No larger key was found, so the new entry goes last. Example: adding 2 to keys [1,3]
			// copies 1, inserts 2, then the tail loop copies 3.
			if (thisIndex == thisSize) {
				keylocal[activeCount] = key;
				newValues[activeCount] = value;
			} else {
				while (newIndex < newSize) {
					long thisKey = thisKeys[thisIndex];
					Object newValue = thisValues[thisIndex];
					if (newValue != null) {
						keylocal[newIndex] = thisKey;
						newValues[newIndex] = newValue;
						++newIndex;
					}

					++thisIndex;
				}
			}
		} else {
			keylocal[0] = key;
			newValues[0] = value;
		}

		return new LongSparseMap(newSize, keylocal, newValues);
	}
	
	
	
}
