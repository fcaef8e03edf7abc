package unnamed;

import libcore.io.Memory;

public abstract class MemoryConstants {
    public static final int ZERO;

    static {
        ZERO = 0;
        // Resolves libcore.io.Memory while this class initialises.
        Class<Memory> memoryClass = Memory.class;
    }
}
