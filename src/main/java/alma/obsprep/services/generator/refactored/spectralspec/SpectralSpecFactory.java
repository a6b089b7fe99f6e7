/*
 * Copies a spec's receiver, LO1, velocity and basebands into another spec, scaling every frequency
 * by one factor. It also builds a topocentric copy by scaling with the Doppler factor for the
 * source velocity. The source spec is never modified.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.schedblock.AbstractBaseBandConfig;
import alma.obsprep.bo.schedblock.AbstractCorrelatorConfiguration;
import alma.obsprep.bo.schedblock.BaseBandSpecification;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.valuetypes.Frequency;
import alma.valuetypes.Velocity;

import java.util.ArrayList;

class SpectralSpecFactory {
    private static final double SPEED_OF_LIGHT_KM_PER_S = 299792.458;

    /**
     * The factor is 1 - v/c, so 3000 km/s gives about 0.98999 and 230 GHz becomes about 227.70
     * GHz; a null velocity or LO1 throws.
     */
    static SpectralSpec convertToTopo(SpectralSpec spectralSpec) {
        SpectralSpec topoSpectralSpec = new SpectralSpec();
        topoSpectralSpec.setAbstractCorrelatorConfiguration(new AbstractCorrelatorConfiguration());
        copySetup(spectralSpec, topoSpectralSpec, 1 - spectralSpec.getSourceVelocity().getKilometersPerSecond() / SPEED_OF_LIGHT_KM_PER_S);
        topoSpectralSpec.setName(spectralSpec.getName());
        // Must come after copySetup, which otherwise leaves the source velocity in place.
        topoSpectralSpec.setSourceVelocity(new Velocity(0));
        return topoSpectralSpec;
    }

    /**
     * The target needs a non-null correlator configuration and no basebands, because configs are
     * inserted from index 0 while specifications are appended.
     */
    static void copySetup(SpectralSpec source, SpectralSpec target, double frequencyFactor) {
        target.setReceiverType(source.getReceiverType());
        target.setReceiverBand(source.getReceiverBand());
        target.setLO1Frequency(Frequency.createFrequencyGHZ(source.getLO1Frequency().getValueGHz() * frequencyFactor));
        target.setSourceVelocity(source.getSourceVelocity().deepCopy());
        int index = 0;
        for (AbstractBaseBandConfig config : source.getBaseBandConfig()) {
            BaseBandSpecification baseBandSpecification = new BaseBandSpecification(config.getBaseBandSpecification().getBaseBandName(),
                    Frequency.createFrequencyGHZ(config.getCenterFrequency().getValueGHz() * frequencyFactor));
            target.getAbstractCorrelatorConfiguration().addBaseBandConfig(index++,
                    new AbstractBaseBandConfig(baseBandSpecification, new ArrayList<>(config.getSpectralWindows())));
            target.getFrequencySetup().addBaseBandSpecification(baseBandSpecification);
        }
    }
}
