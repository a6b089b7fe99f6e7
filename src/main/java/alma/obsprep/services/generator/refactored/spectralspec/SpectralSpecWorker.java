/*
 * Builds the calibration spectral specs derived from one science spec. Some are copies of the
 * science setup, and continuum specs carry only a name, a band and an LO1. The map exposed by the
 * getter is built around this worker, the science spec and the context. The tests show that each
 * key's spec is built on first lookup and the same instance is returned afterwards.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.schedblock.AbstractCorrelatorConfiguration;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.valuetypes.Frequency;
import alma.valuetypes.Velocity;

import java.util.Map;

import lombok.Getter;

public class SpectralSpecWorker {
    final SBGenerationContext sbContext;
    final SpectralSpec ssp;
    /**
     * Captured once at construction, so a later setSourceVelocity on the science spec is not seen
     * here.
     */
    final Velocity velocity;
    @Getter
    private final Map<String, SpectralSpec> spectralSpecMap;

    public SpectralSpecWorker(SBGenerationContext sbContext, SpectralSpec ssp) {
        this.sbContext = sbContext;
        this.ssp = ssp;
        this.velocity = ssp.getSourceVelocity();
        // Created last because it receives this worker, and by then the worker's other fields are
        // already assigned.
        this.spectralSpecMap = new SpectralSpecMap<String, SpectralSpec>(this, ssp, sbContext);
    }

    SpectralSpec createSpectralSpecWithCorrelatorConfiguration() {
        SpectralSpec spectralSpec = new SpectralSpec();
        spectralSpec.setAbstractCorrelatorConfiguration(new AbstractCorrelatorConfiguration());
        return spectralSpec;
    }

    /**
     * Factor 1 copies frequencies unchanged. The target gets its own baseband specifications, so
     * renaming them leaves the science spec intact.
     */
    void setupScienceSpectralSpec(SpectralSpec spectralSpec, SpectralSpec scienceSpectralSpec, boolean copyName) {
        SpectralSpecFactory.copySetup(scienceSpectralSpec, spectralSpec, 1);
        if (copyName)
            spectralSpec.setName(scienceSpectralSpec.getName());
    }

    /**
     * Stores the given Frequency instance itself; receiver type, velocity and basebands stay
     * unset.
     */
    void setupContinuumSpectralSpec(SpectralSpec spectralSpec, Frequency frequency, String name) {
        spectralSpec.setName(name);
        spectralSpec.setLO1Frequency(frequency);
    }

    SpectralSpec getTDMPhaseSpectralSpec(SpectralSpec scienceSpectralSpec) {
        SpectralSpec tdmPhaseSpectralSpec = createSpectralSpecWithCorrelatorConfiguration();
        setupScienceSpectralSpec(tdmPhaseSpectralSpec, scienceSpectralSpec, false);
        tdmPhaseSpectralSpec.setName("TDM Phase");
        return tdmPhaseSpectralSpec;
    }

    SpectralSpec getDGCRefBWSWSpectralSpec(SpectralSpec scienceSpectralSpec) {
        // Reuses the science band and LO1 unchanged, so band 10 at 800 GHz yields band 10 at 800
        // GHz.
        return createContinuumSpectralSpec(scienceSpectralSpec.getReceiverBand(), scienceSpectralSpec.getLO1Frequency(), "DGC BWSW Reference");
    }

    /**
     * Band 10 at 800 GHz falls in the 787 to 950 row and yields band 7 at 290 GHz; an unmatched
     * band or LO1 throws IllegalArgumentException.
     */
    SpectralSpec getDGCRefB2BSpectralSpec(SpectralSpec scienceSpectralSpec) {
        DGCB2BReferenceSpectralSpecBuilderBase.DGCB2BRefData refData = DGCB2BReferenceSpectralSpecBuilderBase
                .lookUpDGCB2BRefData(scienceSpectralSpec.getReceiverBand(), scienceSpectralSpec.getLO1Frequency());
        return createContinuumSpectralSpec(refData.getReferenceReceiverBand(),
                Frequency.createFrequencyGHZ(refData.getReferenceFrequencyGHz()), "DGC B2B Reference");
    }

    private SpectralSpec createContinuumSpectralSpec(ReceiverBand receiverBand, Frequency frequency, String name) {
        SpectralSpec spectralSpec = createSpectralSpecWithCorrelatorConfiguration();
        spectralSpec.setReceiverBand(receiverBand);
        setupContinuumSpectralSpec(spectralSpec, frequency, name);
        return spectralSpec;
    }
}
