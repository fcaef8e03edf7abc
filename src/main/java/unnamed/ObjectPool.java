/*
 * Fixed-capacity LIFO pool: slots 0 to size-1 hold pooled objects, acquire pops the top and
 * recycling pushes onto it. Capacity is set once, 256 by default, and must be positive.
 */
package unnamed;

public class ObjectPool {
    public int size;
    public final Object[] pool;

    public ObjectPool(int i) {
        if (i <= 0) {
            BindingExceptionThrower.throwError("The max pool size must be > 0");
            throw null;
        }
        this.pool = new Object[i];
    }

    public Object acquire() {
        int i = this.size;
        if (i <= 0) {
            return null;
        }
        int i2 = i - 1;
        Object obj = this.pool[i2];
        // getClass throws if a null sits below size; clearing the slot afterwards stops the pool
        // holding the object once it is handed out.
        obj.getClass();
        this.pool[i2] = null;
        this.size--;
        return obj;
    }

    public void recycle(SolverRow solverRow) {
        Object[] objArr = this.pool;
        int i = this.size;
        // When the pool is full the object is silently dropped, and no duplicate check is made
        // here.
        if (i < objArr.length) {
            objArr[i] = solverRow;
            this.size = i + 1;
        }
    }

    public boolean tryRecycle(Object obj) {
        obj.getClass();
        // Scans every pooled slot for the same reference before pushing; for example, with
        // capacity 2, size 2 and a new object, the result is false.
        int i = 0;
        while (true) {
            Object[] objArr = this.pool;
            if (i >= this.size) {
                int i2 = this.size;
                if (i2 >= objArr.length) {
                    return false;
                }
                objArr[i2] = obj;
                this.size = i2 + 1;
                return true;
            }
            if (objArr[i] == obj) {
                EventThrowerHelper.throwIllegalStateMessage("Already in the pool!");
                return false;
            }
            i++;
        }
    }

    public ObjectPool() {
        this.pool = new Object[256];
    }

}
