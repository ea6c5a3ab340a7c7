/*
 * Adapts a stored source to IteratorSource according to kind: 0 holds an Iterable, 1 holds a
 * Block, and any other kind holds a ready Iterator.
 */
package app.collections;

import java.util.Iterator;

import app.functions.Block;
import app.sequences.BlockIterator;
import app.sequences.IteratorSource;
import app.system.BatteryOptimizationChecker;
import rf.o_2;

public final class LazyIterable implements IteratorSource {
    public final int kind;
    public final Object source;

    public LazyIterable(Object iterator, int kind) {
        this.kind = kind;
        this.source = iterator;
    }

    @Override
    public final Iterator iterator() {
        switch (this.kind) {
            case 0:
                return ((Iterable) this.source).iterator();

            case 1:
                // Each call builds a new BlockIterator whose nextStep is produced by
                // createContinuation over the block.
                BlockIterator blockIterator = new BlockIterator();
                Block block = (Block) this.source;
                o_2.i(block, "block");
                blockIterator.nextStep = BatteryOptimizationChecker.createContinuation(blockIterator, blockIterator, block);
                return blockIterator;

            // Returns the stored iterator itself, so a second iteration resumes where the first
            // stopped instead of restarting.
            default:
                return (Iterator) this.source;
        }
    }
}
