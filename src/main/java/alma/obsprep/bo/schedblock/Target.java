/*
 * Immutable spec plus parameters; null parameters mark a non-science target.
 */
package alma.obsprep.bo.schedblock;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class Target {
    private final SpectralSpec spectralSpec;
    private final Object observingParameters;
}
