/*
 * Pairs a baseband specification with its spectral windows. The center frequency is read through
 * that shared specification, so a change made to it shows up here as well.
 */
package alma.obsprep.bo.schedblock;

import alma.valuetypes.Frequency;

import java.util.List;

import lombok.Getter;
import lombok.RequiredArgsConstructor;

@Getter
@RequiredArgsConstructor
public class AbstractBaseBandConfig {
    private final BaseBandSpecification baseBandSpecification;
    private final List<AbstractSpectralWindow> spectralWindows;

    public Frequency getCenterFrequency() {
        return baseBandSpecification.getCenterFrequency();
    }

    public AbstractSpectralWindow getSingleSpectralWindow(int index) {
        return spectralWindows.get(index);
    }
}
