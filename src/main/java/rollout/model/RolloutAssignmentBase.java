/*
 * Static setup registers the shared RolloutEncoder for both this base type and RolloutAssignment
 * on a new JSON encoder configuration, then sets DEFAULT_VERSION to 0.
 */
package rollout.model;

import wa.EncoderConfig;

import xa.JsonEncoderConfig;

public abstract class RolloutAssignmentBase {
    public static final int DEFAULT_VERSION;

    static {
        EncoderConfig encoderConfig = new JsonEncoderConfig();
        RolloutEncoder rolloutEncoder = RolloutEncoder.INSTANCE;
        encoderConfig.registerEncoder(RolloutAssignmentBase.class, rolloutEncoder);
        encoderConfig.registerEncoder(RolloutAssignment.class, rolloutEncoder);
        DEFAULT_VERSION = 0;
    }
}
