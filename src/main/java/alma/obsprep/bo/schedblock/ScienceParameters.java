/*
 * The filter accepts targets whose observing parameters are ScienceParameters; null parameters
 * never match.
 */
package alma.obsprep.bo.schedblock;

import java.util.function.Predicate;

public class ScienceParameters {
    public static final Predicate<Target> scienceParametersFilter =
            target -> target.getObservingParameters() instanceof ScienceParameters;
}
