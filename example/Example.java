/*
 * Builds two science spectral specs and one non-science spec, sorts the basebands of the science
 * ones with the post-processor, and prints each baseband's name, center and side band. It then
 * derives calibration specs from the TSB spec and prints each one's name and LO1. Sorting relies
 * on each spec's correlator configuration and frequency setup holding the same baseband objects in
 * the same order, which the helper sets up.
 */
package example;

import alma.obsprep.bo.ScienceGoal;
import alma.obsprep.bo.schedblock.*;
import alma.obsprep.services.generator.refactored.BasebandPostProcessor;
import alma.obsprep.services.generator.refactored.sbbuilder.*;
import alma.obsprep.services.generator.refactored.spectralspec.SpectralSpecWorker;
import alma.valuetypes.*;

import java.util.List;

public class Example {
    /**
     * Arguments come in side-band and frequency pairs. Frequencies must be boxed Double, because
     * an Integer fails the cast, and an odd count fails on the missing partner.
     */
    static SpectralSpec spec(String receiverType, Object... sideBandsAndFrequencies) {
        SpectralSpec spec = new SpectralSpec();
        spec.setReceiverType(receiverType);
        spec.setAbstractCorrelatorConfiguration(new AbstractCorrelatorConfiguration());
        for (int i = 0; i < sideBandsAndFrequencies.length; i += 2) {
            var bb = new BaseBandSpecification("BB", Frequency.createFrequencyGHZ((double) sideBandsAndFrequencies[i + 1]));
            // Index i / 2 always equals the current list size here, so each config is appended.
            spec.getAbstractCorrelatorConfiguration().addBaseBandConfig(i / 2, new AbstractBaseBandConfig(bb, List.of(new AbstractSpectralWindow((String) sideBandsAndFrequencies[i]))));
            spec.getFrequencySetup().addBaseBandSpecification(bb);
        }
        return spec;
    }

    public static void main(String[] args) {
        SpectralSpec tsb = spec("TSB", "USB", 662.0, "LSB", 640.0, "USB", 658.0);
        SpectralSpec dsb = spec("DSB", "USB", 104.0, "LSB", 92.0, "USB", 106.0);
        // The third target has null parameters, so the science filter skips it and only tsb and
        // dsb get reordered.
        var targets = List.of(new Target(tsb, new ScienceParameters()), new Target(dsb, new ScienceParameters()), new Target(spec("DSB"), null));
        new BasebandPostProcessor(new SchedBlock(targets)).sortBasebandsInScienceSpectralSpecsByFrequency();
        for (SpectralSpec spec : List.of(tsb, dsb))
            for (AbstractBaseBandConfig bb : spec.getBaseBandConfig())
                System.out.println(spec.getReceiverType() + " " + bb.getBaseBandSpecification().getBaseBandName() + " " + bb.getCenterFrequency().getValueGHz() + " GHz " + bb.getSingleSpectralWindow(0).getSideBand());
        tsb.setReceiverBand(ReceiverBand.BAND_9);
        tsb.setLO1Frequency(Frequency.createFrequencyGHZ(650));
        tsb.setSourceVelocity(new Velocity(20));
        var context = new SBGenerationContext(new ScienceGoal(true), SBGeneratorTemplate.SchedBlockType.SCIENCE);
        // Band 9 at LO1 650 GHz falls in the 602 to 660 row of the B2B table, so DGC_B2B resolves
        // to band 4 at 155 GHz.
        var calibrationSpecs = new SpectralSpecWorker(context, tsb).getSpectralSpecMap();
        // A key whose spec the map leaves out, as the tests show for FOCUS in band 6, comes back
        // null and prints none.
        for (String key : List.of("TDMPhase", "DGC_B2B", "DGC_BWSW", "POINTING", "FOCUS", "DELAY")) {
            SpectralSpec spec = calibrationSpecs.get(key);
            System.out.println(key + ": " + (spec == null ? "none" : spec.getName() + ", LO1 " + spec.getLO1Frequency().getValueGHz() + " GHz"));
        }
    }
}
