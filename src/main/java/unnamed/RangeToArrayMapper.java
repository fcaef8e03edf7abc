/*
 * Two-argument function that, for a null receiver, formats a TimeRange's start and end through
 * TimeUtils.convert with TimeUtils.stampFormat and packs the two results with ArrayUtils.pack. A
 * non-null receiver goes to ExceptionFactory.fail instead.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public final class RangeToArrayMapper extends LambdaBase implements Function2 {
    public static final RangeToArrayMapper INSTANCE = new RangeToArrayMapper(2);

    public RangeToArrayMapper(int arity) {
        super(arity);
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object receiver, Object range) {
        if (receiver == null) {
            Object[] values = new Object[2];
            TimeRange timeRange = (TimeRange) range;
            long start = timeRange.start;
            TimeStamp startStamp = new TimeStamp(start);
            // One format is read once and used for both ends, so start and end are always rendered
            // the same way.
            TimeFormat format = TimeUtils.stampFormat;
            values[0] = TimeUtils.convert(startStamp, format);
            long end = timeRange.end;
            values[1] = TimeUtils.convert(new TimeStamp(end), format);
            return ArrayUtils.pack(values);
        }
        ExceptionFactory.fail();
        return null;
    }
}
