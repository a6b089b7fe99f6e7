/*
 * Immutable flag saying whether band-to-band phase calibration is requested.
 */
package alma.obsprep.bo;

import lombok.Value;

@Value
public class ScienceGoal {
    boolean bandToBandPhaseCalibration;
}
