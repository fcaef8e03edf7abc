/*
 * Holds one solver row's nonzero variable coefficients as a singly linked list threaded through
 * three parallel arrays, so entries can be added and removed without shifting. Traversal starts at
 * head and follows nextIndices. Insertions keep the list in ascending variable id order.
 * Coefficients within 0.001 of zero count as zero and are not kept. add, put and remove keep each
 * variable's usageInRowCount and its row membership in step with the list. The cache's variables
 * array turns stored ids back into SolverVariable objects.
 */
package unnamed;

import java.util.Arrays;

public final class ArrayRowVariables {
    /**
     * Variable id held in each slot; remove writes -1 to mark a slot as free for reuse.
     */
    public int[] variableIds;
    /**
     * Slot index of the next list entry, with -1 ending the list.
     */
    public int[] nextIndices;
    public float[] values;
    /**
     * First slot of the list; -1 means the row has no entries.
     */
    public int head = -1;
    /**
     * Highest slot handed out while slots are still filled in order; once full is set, it instead
     * points at a freed slot to reuse.
     */
    public int tail = -1;
    public boolean full = false;
    public int size = 0;
    /**
     * Starts at 8 and doubles each time every slot is taken; the three arrays are copied up to the
     * new length together.
     */
    public int capacity = 8;
    public final EventBuilder cache;
    public final SolverRow row;

    public ArrayRowVariables(SolverRow arrayRow, EventBuilder cache) {
        this.variableIds = new int[this.capacity];
        this.nextIndices = new int[this.capacity];
        this.values = new float[this.capacity];
        this.row = arrayRow;
        this.cache = cache;
    }

    /**
     * Adds f to the variable's coefficient, inserting the variable if it is absent. z decides
     * whether a variable whose sum cancels to zero is also detached from the row. Example: a
     * stored 0.5 plus -0.5005 gives -0.0005, which snaps to 0, so the entry is unlinked and size
     * drops by one.
     */
    public final void add(SolverVariable variable, float f, boolean z) {
        if (f > -0.001f && f < 0.001f) {
            return;
        }
        int i = this.head;
        SolverRow variables = this.row;
        // Empty list: slot 0 becomes the head and the only entry.
        if (i == -1) {
            this.head = 0;
            this.values[this.head] = f;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(variables);
            this.size++;
            if (!this.full) {
                this.tail++;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int k = 0;
        int previous = -1;
        // The walk also stops after size steps, so it never follows more links than there are
        // entries.
        while (i != -1 && k < this.size) {
            if (this.variableIds[i] == variable.id) {
                float[] fArr = this.values;
                fArr[i] = fArr[i] + f;
                // A sum within the threshold is forced to exactly 0 so that the test below removes
                // the entry.
                if (fArr[i] > -0.001f && this.values[i] < 0.001f) {
                    this.values[i] = 0.0f;
                }
                float f2 = this.values[i];
                if (f2 == 0.0f) {
                    if (i == this.head) {
                        this.head = this.nextIndices[i];
                    } else {
                        this.nextIndices[previous] = this.nextIndices[i];
                    }
                    if (z) {
                        variable.removeFromRow(variables);
                    }
                    if (this.full) {
                        this.tail = i;
                    }
                    variable.usageInRowCount--;
                    this.size--;
                    return;
                }
                return;
            }
            // previous ends as the last entry with a smaller id, so the new entry goes right after
            // it and the ascending order holds; if no entry is smaller, it becomes the new head.
            if (this.variableIds[i] < variable.id) {
                previous = i;
            }
            i = this.nextIndices[i];
            k++;
        }
        // Pick a free slot: after the tail, a freed tail slot, or the first empty one.
        int i2 = this.tail + 1;
        if (this.full) {
            if (this.variableIds[this.tail] != -1) {
                i2 = this.variableIds.length;
            } else {
                i2 = this.tail;
            }
        }
        // There is no room past the tail but fewer entries than slots, so the first slot marked -1
        // is reused.
        if (i2 >= this.variableIds.length && this.size < this.variableIds.length) {
            for (int i3 = 0; i3 < this.variableIds.length; i3++) {
                if (this.variableIds[i3] == -1) {
                    i2 = i3;
                    break;
                }
            }
        }
        // No free slot: the new entry takes the first slot past the old end. Example: with 8
        // slots, capacity becomes 16, the entry goes in slot 8 and tail is set to 7, then advanced
        // to 8 below.
        if (i2 >= this.variableIds.length) {
            i2 = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = i2 - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[i2] = variable.id;
        this.values[i2] = f;
        if (previous != -1) {
            this.nextIndices[i2] = this.nextIndices[previous];
            this.nextIndices[previous] = i2;
        } else {
            this.nextIndices[i2] = this.head;
            this.head = i2;
        }
        variable.usageInRowCount++;
        variable.addToRow(variables);
        this.size++;
        // tail advances only while slots are being used in order; after that, freed slots are
        // found by the search above.
        if (!this.full) {
            this.tail++;
        }
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Detaches every listed variable from the row and resets the list markers. The arrays keep
     * their old contents, and the next insertion starts again at slot 0.
     */
    public final void clear() {
        int i = this.head;
        int count = 0;
        while (i != -1 && count < this.size) {
            // Ids map back to variables through the cache; a null entry is skipped rather than
            // detached.
            SolverVariable variable = ((SolverVariable[]) this.cache.variables)[this.variableIds[i]];
            if (variable != null) {
                variable.removeFromRow(this.row);
            }
            i = this.nextIndices[i];
            count++;
        }
        this.head = -1;
        this.tail = -1;
        this.full = false;
        this.size = 0;
    }

    /**
     * Linear walk; returns 0 for a variable that is not in the row, the same result as a zero
     * coefficient.
     */
    public final float get(SolverVariable variable) {
        int i = this.head;
        int j = 0;
        while (i != -1 && j < this.size) {
            if (this.variableIds[i] == variable.id) {
                return this.values[i];
            }
            i = this.nextIndices[i];
            j++;
        }
        return 0.0f;
    }

    public final int getSize() {
        return this.size;
    }

    /**
     * Returns the i-th entry in list order, which is ascending id. The cost grows with i, and an i
     * past the end gives null.
     */
    public final SolverVariable getVariable(int i) {
        int j = this.head;
        int k = 0;
        while (j != -1 && k < this.size) {
            if (k == i) {
                return ((SolverVariable[]) this.cache.variables)[this.variableIds[j]];
            }
            j = this.nextIndices[j];
            k++;
        }
        return null;
    }

    public final float getVariableValue(int i) {
        int j = this.head;
        int k = 0;
        while (j != -1 && k < this.size) {
            if (k == i) {
                return this.values[j];
            }
            j = this.nextIndices[j];
            k++;
        }
        return 0.0f;
    }

    /**
     * Sets the coefficient outright instead of adding to it. A zero value removes the variable and
     * detaches it from the row. Overwriting an existing entry leaves its usage count as it was.
     */
    public final void put(SolverVariable variable, float f) {
        if (f == 0.0f) {
            remove(variable, true);
            return;
        }
        int i = this.head;
        SolverRow variables = this.row;
        if (i == -1) {
            this.head = 0;
            this.values[this.head] = f;
            this.variableIds[this.head] = variable.id;
            this.nextIndices[this.head] = -1;
            variable.usageInRowCount++;
            variable.addToRow(variables);
            this.size++;
            if (!this.full) {
                this.tail++;
                if (this.tail >= this.variableIds.length) {
                    this.full = true;
                    this.tail = this.variableIds.length - 1;
                    return;
                }
                return;
            }
            return;
        }
        int k = i;
        int count = 0;
        int i2 = -1;
        while (k != -1 && count < this.size) {
            if (this.variableIds[k] == variable.id) {
                this.values[k] = f;
                return;
            }
            if (this.variableIds[k] < variable.id) {
                i2 = k;
            }
            k = this.nextIndices[k];
            count++;
        }
        // Pick a free slot: after the tail, a freed tail slot, or the first empty one.
        int empty = this.tail + 1;
        if (this.full) {
            if (this.variableIds[this.tail] != -1) {
                empty = this.variableIds.length;
            } else {
                empty = this.tail;
            }
        }
        if (empty >= this.variableIds.length && this.size < this.variableIds.length) {
            for (int i4 = 0; i4 < this.variableIds.length; i4++) {
                if (this.variableIds[i4] == -1) {
                    empty = i4;
                    break;
                }
            }
        }
        if (empty >= this.variableIds.length) {
            empty = this.variableIds.length;
            this.capacity *= 2;
            this.full = false;
            this.tail = empty - 1;
            this.values = Arrays.copyOf(this.values, this.capacity);
            this.variableIds = Arrays.copyOf(this.variableIds, this.capacity);
            this.nextIndices = Arrays.copyOf(this.nextIndices, this.capacity);
        }
        this.variableIds[empty] = variable.id;
        this.values[empty] = f;
        if (i2 != -1) {
            this.nextIndices[empty] = this.nextIndices[i2];
            this.nextIndices[i2] = empty;
        } else {
            this.nextIndices[empty] = this.head;
            this.head = empty;
        }
        variable.usageInRowCount++;
        variable.addToRow(variables);
        this.size++;
        if (!this.full) {
            this.tail++;
        }
        // Unlike add, put also marks the row full as soon as every slot holds an entry.
        if (this.size >= this.variableIds.length) {
            this.full = true;
        }
        if (this.tail >= this.variableIds.length) {
            this.full = true;
            this.tail = this.variableIds.length - 1;
        }
    }

    /**
     * Unlinks the variable, marks its slot -1 and returns its old coefficient, or 0 if the
     * variable was absent. z decides whether the variable is also detached from the row.
     */
    public final float remove(SolverVariable variable, boolean z) {
        int i = this.head;
        int newIndex = -1;
        int index = 0;
        while (i != -1 && index < this.size) {
            if (this.variableIds[i] == variable.id) {
                if (i == this.head) {
                    this.head = this.nextIndices[i];
                } else {
                    this.nextIndices[newIndex] = this.nextIndices[i];
                }
                if (z) {
                    variable.removeFromRow(this.row);
                }
                variable.usageInRowCount--;
                this.size--;
                this.variableIds[i] = -1;
                // Once the arrays are full, the freed slot becomes the tail so that the next
                // insertion reuses it.
                if (this.full) {
                    this.tail = i;
                }
                return this.values[i];
            }
            index++;
            // newIndex trails i as its predecessor, which the unlink above needs.
            newIndex = i;
            i = this.nextIndices[i];
        }
        return 0.0f;
    }

    @Override
    public final String toString() {
        // Builds one segment per entry, in list order, from " -> ", the coefficient, " : " and the
        // variable; an empty row gives an empty string.
        String result = "";
        int i = this.head;
        int index = 0;
        while (i != -1 && index < this.size) {
            result = TextUtil.newBuilder(TextUtil.appendFloat(TextUtil.newBuilder(result.concat(" -> ")), this.values[i], " : ")).append(((SolverVariable[]) this.cache.variables)[this.variableIds[i]]).toString();
            i = this.nextIndices[i];
            index++;
        }
        return result;
    }
}
