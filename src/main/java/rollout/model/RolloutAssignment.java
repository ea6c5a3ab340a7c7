/*
 * Immutable value for one rollout assignment: the rollout and variant ids, a parameter key and
 * value, and a template version. All five take part in equals and hashCode.
 */
package rollout.model;

public final class RolloutAssignment extends RolloutAssignmentBase {
    public final String rolloutId;
    public final String variantId;
    public final String parameterKey;
    public final String parameterValue;
    public final long templateVersion;

    public RolloutAssignment(String rolloutId, String variantId, String parameterKey, String parameterValue, long templateVersion) {
        this.rolloutId = rolloutId;
        this.variantId = variantId;
        this.parameterKey = parameterKey;
        this.parameterValue = parameterValue;
        this.templateVersion = templateVersion;
    }

    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof RolloutAssignmentBase) {
            RolloutAssignmentBase rolloutAssignment = (RolloutAssignmentBase) o;
            // All four string fields must be non-null, or equals and hashCode throw
            // NullPointerException.
            return this.rolloutId.equals(((RolloutAssignment) rolloutAssignment).rolloutId) && this.variantId.equals(((RolloutAssignment) rolloutAssignment).variantId) && this.parameterKey.equals(((RolloutAssignment) rolloutAssignment).parameterKey) && this.parameterValue.equals(((RolloutAssignment) rolloutAssignment).parameterValue) && this.templateVersion == ((RolloutAssignment) rolloutAssignment).templateVersion;
        }
        return false;
    }

    public int hashCode() {
        // Mixes each string hash in field order by XOR with 1000003 and then multiplying by it, so
        // equal objects hash equally.
        int hash = (((((((this.rolloutId.hashCode() ^ 1000003) * 1000003) ^ this.variantId.hashCode()) * 1000003) ^ this.parameterKey.hashCode()) * 1000003) ^ this.parameterValue.hashCode()) * 1000003;
        long version = this.templateVersion;
        // Folds the long version into an int by XORing its two halves. For example, 0x100000002
        // gives 2 ^ 1 = 3.
        return ((int) (version ^ (version >>> 32))) ^ hash;
    }

    public String toString() {
        return "RolloutAssignment{rolloutId=" + this.rolloutId + ", variantId=" + this.variantId + ", parameterKey=" + this.parameterKey + ", parameterValue=" + this.parameterValue + ", templateVersion=" + this.templateVersion + "}";
    }
}
