package app.model;

import java.util.Objects;

import app.elements.PairElement;
import app.elements.PairPattern;

/**
 * Composite key of two PairElement values and a PairPattern that compares and hashes all three
 * null-safely.
 */
public final class PairKey {
    public final PairElement first;
    public final PairElement second;
    public final PairPattern third;

    public PairKey(PairElement first, PairElement second, PairPattern third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof PairKey))
            return false;
        PairKey pairKey = (PairKey) obj;
        return Objects.equals(this.first, pairKey.first) &&
                Objects.equals(this.second, pairKey.second) &&
                Objects.equals(this.third, pairKey.third);
    }

    @Override
    public final int hashCode() {
        // XOR is symmetric, so swapping first and second gives the same hash code, while equals
        // still tells the two apart.
        return Objects.hashCode(this.first) ^
                Objects.hashCode(this.second) ^
                Objects.hashCode(this.third);
    }

    @Override
    public final String toString() {
        // Prints third through its value field and writes null when third is absent, e.g. [ a , b
        // : null ].
        return "[ " + this.first + " , " + this.second + " : " +
                (this.third == null ? "null" : this.third.value) + " ]";
    }
}
