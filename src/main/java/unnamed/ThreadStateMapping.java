/*
 * Switch lookup table that maps each SchedulerWorkerState ordinal to a case number from 1 to 5,
 * built once when the class loads. Ordinals not listed stay 0.
 */
package unnamed;

public abstract class ThreadStateMapping {
    public static final int[] $SwitchMap$unnamed$SchedulerWorkerState;

    static {
        int[] mapping = new int[SchedulerWorkerState.values().length];
        // Each entry is guarded separately, so a constant missing at run time (NoSuchFieldError)
        // skips only that entry and the rest of the table is still filled.
        try {
            mapping[SchedulerWorkerState.PARKING.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SchedulerWorkerState.BLOCKING.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SchedulerWorkerState.CPU_ACQUIRED.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SchedulerWorkerState.DORMANT.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SchedulerWorkerState.TERMINATED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$unnamed$SchedulerWorkerState = mapping;
    }
}
