/*
 * Mutable spectral setup. The correlator configuration starts null and must be set before
 * basebands are read or added, while the frequency setup starts empty.
 */
package alma.obsprep.bo.schedblock;

import alma.valuetypes.Frequency;
import alma.valuetypes.Velocity;

import java.util.ArrayList;
import java.util.List;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
public class SpectralSpec {
    private String name;
    private String receiverType;
    private ReceiverBand receiverBand;
    private Frequency LO1Frequency;
    private Velocity sourceVelocity;
    private AbstractCorrelatorConfiguration abstractCorrelatorConfiguration;
    private FrequencySetup frequencySetup = new FrequencySetup();

    /**
     * Copies the list only; the configs inside are shared.
     */
    public List<AbstractBaseBandConfig> getBaseBandConfig() {
        return new ArrayList<>(abstractCorrelatorConfiguration.baseBandConfigs);
    }

    /**
     * Empties both baseband lists together so they stay in step.
     */
    public void clearBaseBand() {
        abstractCorrelatorConfiguration.baseBandConfigs.clear();
        frequencySetup.baseBandSpecifications.clear();
    }
}
