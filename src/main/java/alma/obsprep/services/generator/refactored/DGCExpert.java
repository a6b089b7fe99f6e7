/*
 * Reports band-to-band scheduling straight from the goal's flag; no other input counts.
 */
package alma.obsprep.services.generator.refactored;

import alma.obsprep.bo.ScienceGoal;

public class DGCExpert {
    public static boolean isB2BScheduled(ScienceGoal goal) {
        return goal.isBandToBandPhaseCalibration();
    }
}
