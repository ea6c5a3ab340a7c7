/*
 * Two-argument function object that builds a new semaphore segment from an id and the segment
 * before it. The one shared INSTANCE is reused for every call.
 */
package app.coroutines.sync;

import functions.Function2;

import internal.FunctionReferenceImpl;

public final class SemaphoreSegmentFactory extends FunctionReferenceImpl implements Function2 {
    public static final SemaphoreSegmentFactory INSTANCE = new SemaphoreSegmentFactory();

    public SemaphoreSegmentFactory() {
        super(2, SemaphoreKt.class, "createSegment", "createSegment(JLkotlinx/coroutines/sync/SemaphoreSegment;)Lkotlinx/coroutines/sync/SemaphoreSegment;", 1);
    }

    /**
     * Example: invoke(4L, s) unboxes 4 from the Number and returns a segment with id 4 and s as
     * its previous segment.
     */
    @Override // functions.Function2
    public final Object invoke(Object p0, Object p1) {
        long id = ((Number) p0).longValue();
        SemaphoreSegment prev = (SemaphoreSegment) p1;
        // touches SemaphoreKt before the segment is built
        int classInit = SemaphoreKt.CLASS_INIT;
        return new SemaphoreSegment(id, prev, 0);
    }
}
