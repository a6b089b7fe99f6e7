/*
 * Checks that sorting reorders and renames the basebands of science specs only, and that it
 * applies the TSB side-band rule. After the post-processor runs, it reads both baseband lists of
 * each spec.
 */
package alma.obsprep.services.generator.refactored;

import alma.obsprep.bo.schedblock.AbstractBaseBandConfig;
import alma.obsprep.bo.schedblock.AbstractCorrelatorConfiguration;
import alma.obsprep.bo.schedblock.AbstractSpectralWindow;
import alma.obsprep.bo.schedblock.BaseBandSpecification;
import alma.obsprep.bo.schedblock.SchedBlock;
import alma.obsprep.bo.schedblock.ScienceParameters;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.bo.schedblock.Target;
import alma.valuetypes.Frequency;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;

public class BasebandPostProcessorTest {

    /**
     * Pairs of side band and Double frequency become basebands BB_1, BB_2 and so on; a trailing
     * odd argument is ignored because the loop runs length / 2 times.
     */
    public static SpectralSpec spec(String receiverType, Object... sideBandsAndFrequencies) {
        SpectralSpec spec = new SpectralSpec();
        spec.setReceiverType(receiverType);
        spec.setAbstractCorrelatorConfiguration(new AbstractCorrelatorConfiguration());
        for (int i = 0; i < sideBandsAndFrequencies.length / 2; i++) {
            BaseBandSpecification bbSpec = new BaseBandSpecification("BB_" + (i + 1),
                    Frequency.createFrequencyGHZ((double) sideBandsAndFrequencies[2 * i + 1]));
            spec.getAbstractCorrelatorConfiguration().addBaseBandConfig(i,
                    new AbstractBaseBandConfig(bbSpec, List.of(new AbstractSpectralWindow((String) sideBandsAndFrequencies[2 * i]))));
            spec.getFrequencySetup().addBaseBandSpecification(bbSpec);
        }
        return spec;
    }

    /**
     * Compares the correlator list with the expected text, then compares the frequency setup with
     * the side bands stripped. For example, "BB_1=110.0LSB BB_3=100.0USB" becomes "BB_1=110.0
     * BB_3=100.0", which shows both lists share order and names.
     */
    private static void assertBaseBands(String expected, SpectralSpec spec) {
        assertEquals(expected, spec.getBaseBandConfig().stream()
                .map(c -> c.getBaseBandSpecification().getBaseBandName() + "=" + c.getCenterFrequency().getValueGHz() + c.getSingleSpectralWindow(0).getSideBand())
                .collect(Collectors.joining(" ")));
        assertEquals(expected.replaceAll("[LU]SB", ""), Arrays.stream(spec.getFrequencySetup().getBaseBandSpecification())
                .map(b -> b.getBaseBandName() + "=" + b.getCenterFrequency().getValueGHz())
                .collect(Collectors.joining(" ")));
    }

    private static void sort(Target... targets) {
        new BasebandPostProcessor(new SchedBlock(List.of(targets))).sortBasebandsInScienceSpectralSpecsByFrequency();
    }

    @Test
    void sortsAndRenamesTheBasebandsOfScienceSpecsOnly() {
        SpectralSpec science = spec("DSB", "USB", 100.0, "USB", 90.0, "USB", 110.0);
        SpectralSpec calibration = spec("DSB", "USB", 100.0, "USB", 90.0);
        // The science spec appears twice yet ends in one sorted order, and the calibration target,
        // with null parameters, keeps its original order.
        sort(new Target(science, new ScienceParameters()), new Target(science, new ScienceParameters()), new Target(calibration, null));
        // After sorting, 90, 100 and 110 GHz are renumbered by position, so the old BB_2 at 90 GHz
        // becomes BB_1.
        assertBaseBands("BB_1=90.0USB BB_2=100.0USB BB_3=110.0USB", science);
        assertBaseBands("BB_1=100.0USB BB_2=90.0USB", calibration);
    }

    @Test
    void tsbReceiverPutsLsbFirstAndNumbersUsbFromThreeUnlessThereAreFour() {
        SpectralSpec oneOfEach = spec("TSB", "USB", 100.0, "LSB", 110.0);
        SpectralSpec fourUsb = spec("TSB", "USB", 104.0, "USB", 101.0, "USB", 103.0, "USB", 102.0);
        SpectralSpec threeLsb = spec("TSB", "LSB", 3.0, "USB", 4.0, "LSB", 1.0, "LSB", 2.0);
        sort(new Target(oneOfEach, new ScienceParameters()), new Target(fourUsb, new ScienceParameters()), new Target(threeLsb, new ScienceParameters()));
        // LSB comes first as BB_1 and the lone USB is named BB_3, skipping BB_2.
        assertBaseBands("BB_1=110.0LSB BB_3=100.0USB", oneOfEach);
        // With four USB basebands they sort ascending and take BB_1 to BB_4.
        assertBaseBands("BB_1=101.0USB BB_2=102.0USB BB_3=103.0USB BB_4=104.0USB", fourUsb);
        // The three LSB basebands at 1, 2 and 3 GHz fill BB_1 to BB_3, and the USB takes BB_4.
        assertBaseBands("BB_1=1.0LSB BB_2=2.0LSB BB_3=3.0LSB BB_4=4.0USB", threeLsb);
    }
}
