package app.transit.dao;

// Library code that R8 merged or inlined into RouteDetailsDao: Realtime Database, Material and protobuf internals, Room's generated adapters.
// Nothing in the app reaches it in this form and it needs the libraries' own internals, so this
// file stays out of the build, like the other library-only code (README).
final class RouteDetailsDaoLibraryParts {
import java.util.ArrayList;
import java.util.Iterator;

import ranges.Value;

import storage.DatabaseWrapper;

import adapter.DeleteAdapter;
import adapter.UpdateAdapter;

public final class RouteDetailsDao implements filter.RangeRestrictor {


    @Override
    public final ranges.Range passThrough(ranges.Range range, Value value) {
        return range;


    // Values whose cut falls outside the range are replaced by the empty bound.
    @Override
    public final ranges.Range restrict(ranges.Range range, ranges.BoundType boundType, Value value, scope.Context2 context, filter.RangeListener listener, z_2 changes) {
        ranges.Bound empty = ranges.Bound.EMPTY;
        if (!isInRange(new ranges.Cut(boundType, value))) {
            value = empty;
        }
        // Only the value may be replaced; the range and the remaining arguments reach the delegate
        // unchanged.
        return ((common.ResultHandler) this.db).restrict(range, boundType, value, context, listener, changes);
    }

    @Override
    public final ranges.Range process(ranges.Range oldRange, ranges.Range newRange, z_2 changes) {
        ranges.Range result;
        // An empty value yields a fresh empty range with this comparator, and the new range's
        // entries are not carried over.
        if (newRange.value.isEmpty()) {
            result = new ranges.Range(ranges.Bound.EMPTY, (ranges.CutComparator) this.insertionAdapter);
        } else {
            ranges.Bound empty = ranges.Bound.EMPTY;
            // The result starts from the new range with its value bound emptied; each entry whose
            // cut falls outside the start and end cuts is then replaced by the empty bound.
            ranges.Range filtered = new ranges.Range(newRange.value.withBound(empty), newRange.comparator, newRange.entries);
            Iterator it = newRange.iterator();
            while (it.hasNext()) {
                ranges.Cut cut = (ranges.Cut) it.next();
                if (!isInRange(cut)) {
                    filtered = filtered.withEntry(cut.boundType, empty);
                }
            }
            result = filtered;
        }
        ((common.ResultHandler) this.db).process(oldRange, result, changes);
        return result;
    }

    @Override
    public final ranges.CutComparator getComparator() {
        return (ranges.CutComparator) this.insertionAdapter;
    }

    @Override
    public final common.ResultHandler getDelegate() {
        return (common.ResultHandler) this.db;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    // True when the cut lies between the start and end cuts, both inclusive.
    public final boolean isInRange(ranges.Cut cut) {
        return ((ranges.CutComparator) this.insertionAdapter).compare((ranges.Cut) this.deletionAdapter, cut) <= 0 && ((ranges.CutComparator) this.insertionAdapter).compare(cut, (ranges.Cut) this.updateAdapter) <= 0;
    }

    /**
     * In this mode the fields hold range state: insertionAdapter is the comparator,
     * deletionAdapter the start cut, updateAdapter the end cut, and db the delegate that restrict
     * and process forward to.
     */
    public RouteDetailsDao(query.RangeBuilder rangeBuilder) {
        this.db = new common.ResultHandler(rangeBuilder.comparator, 13);
        this.insertionAdapter = rangeBuilder.comparator;
        ranges.Cut startCut;
        if (rangeBuilder.hasStart()) {
            if (!rangeBuilder.hasStart()) {
                throw new IllegalArgumentException("Cannot get index start name if start has not been set");
            }
            ranges.BoundType startType = rangeBuilder.startType;
            // An unset start type defaults to FIRST, and an unset end type below defaults to LAST.
            if (startType == null) {
                startType = ranges.BoundType.FIRST;
            }
            if (!rangeBuilder.hasStart()) {
                throw new IllegalArgumentException("Cannot get index start value if start has not been set");
            }
            startCut = rangeBuilder.comparator.makeCut(startType, rangeBuilder.startValue);
        } else {
            // With no start set, the start cut is LOWEST, so only the end cut can reject a value.
            startCut = ranges.Cut.LOWEST;
        }
        this.deletionAdapter = startCut;
        Value endValue = rangeBuilder.endValue;
        ranges.Cut endCut;
        if (endValue != null) {
            if (endValue == null) {
                throw new IllegalArgumentException("Cannot get index end name if start has not been set");
            }
            ranges.BoundType endType = rangeBuilder.endType;
            if (endType == null) {
                endType = ranges.BoundType.LAST;
            }
            if (endValue == null) {
                throw new IllegalArgumentException("Cannot get index end value if start has not been set");
            }
            endCut = rangeBuilder.comparator.makeCut(endType, endValue);
        } else {
            // With no end value, the end cut is the comparator's maximum cut, so a builder with
            // neither bound lets every cut through.
            endCut = rangeBuilder.comparator.maxCut();
        }
        this.updateAdapter = endCut;
    }

    public RouteDetailsDao(h2 owner, j2_2 source, executor.TaskExecutor taskExecutor) {
        this.db = owner;
        this.insertionAdapter = "";
        this.deletionAdapter = source;
        this.updateAdapter = taskExecutor;
    }

    public RouteDetailsDao() {
        this.db = new ArrayList<>();
        this.insertionAdapter = null;
        this.deletionAdapter = null;
        this.updateAdapter = new androidx.appcompat.widget.e_2(this, 7);
    }

    public final void registerAnimation(int[] states, ValueAnimator valueAnimator) {
        common.AnimatorTuple tuple = new common.AnimatorTuple(states, valueAnimator);
        // Every registered animator shares the single listener held in updateAdapter.
        valueAnimator.addListener((Animator.AnimatorListener) this.updateAdapter);
        ((ArrayList) this.db).add(tuple);
    }
}

}
