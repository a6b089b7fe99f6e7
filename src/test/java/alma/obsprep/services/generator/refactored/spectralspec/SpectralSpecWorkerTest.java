/*
 * Checks the specs the worker's map returns for each key: names, bands and LO1 values for
 * pointing, focus, delay, TDM phase and the two DGC references. It also checks that built specs
 * are cached, and that unknown keys or uncovered B2B settings throw.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.ScienceGoal;
import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.obsprep.bo.schedblock.SpectralSpec;
import alma.obsprep.services.generator.refactored.BasebandPostProcessorTest;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGenerationContext;
import alma.obsprep.services.generator.refactored.sbbuilder.SBGeneratorTemplate.SchedBlockType;
import alma.valuetypes.Frequency;
import alma.valuetypes.Velocity;

import java.util.Map;

import org.junit.jupiter.api.Test;

import static alma.obsprep.bo.schedblock.ReceiverBand.*;
import static org.junit.jupiter.api.Assertions.*;

class SpectralSpecWorkerTest {

    /**
     * Every worker starts from a TSB science spec with one USB baseband at 100 GHz and a source
     * velocity of 3000 km/s; only the band, LO1, B2B flag and block type vary.
     */
    private static SpectralSpecWorker worker(ReceiverBand band, double lo1GHz, boolean b2b, SchedBlockType sbType) {
        SpectralSpec science = BasebandPostProcessorTest.spec("TSB", "USB", 100.0);
        science.setReceiverBand(band);
        science.setLO1Frequency(Frequency.createFrequencyGHZ(lo1GHz));
        science.setSourceVelocity(new Velocity(3000));
        return new SpectralSpecWorker(new SBGenerationContext(new ScienceGoal(b2b), sbType), science);
    }

    private static Map<String, SpectralSpec> map(ReceiverBand band, double lo1GHz, boolean b2b) {
        return worker(band, lo1GHz, b2b, SchedBlockType.SCIENCE).getSpectralSpecMap();
    }

    private static void assertSpec(String name, ReceiverBand band, double lo1GHz, SpectralSpec spec) {
        assertEquals(name, spec.getName());
        assertEquals(band, spec.getReceiverBand());
        assertEquals(lo1GHz, spec.getLO1Frequency().getValueGHz(), 1e-9);
    }

    private static double pointingGHz(ReceiverBand band, double lo1GHz, boolean b2b) {
        return map(band, lo1GHz, b2b).get("POINTING").getLO1Frequency().getValueGHz();
    }

    @Test
    void pointingSpecIsBuiltOnFirstGetAndKept() {
        SpectralSpecWorker worker = worker(BAND_3, 100, false, SchedBlockType.SCIENCE);
        SpectralSpec pointing = worker.getSpectralSpecMap().get("POINTING");
        // Band 3 at LO1 100 GHz gives a pointing LO1 of 103 GHz and no receiver band.
        assertSpec("Pointing", null, 103.0, pointing);
        assertEquals(worker.velocity, pointing.getSourceVelocity());
        // The velocity equals the worker's but is a separate copy.
        assertNotSame(worker.velocity, pointing.getSourceVelocity());
        // A second lookup returns the very same object, so the spec is built once.
        assertSame(pointing, worker.getSpectralSpecMap().get("POINTING"));
    }

    @Test
    void pointingFrequencyFollowsTheBandOrTheB2BReferenceBand() {
        assertEquals(155.0, pointingGHz(BAND_4, 150, false));
        assertEquals(203.0, pointingGHz(BAND_5, 200, false));
        assertEquals(223.25, pointingGHz(BAND_6, 230, false));
        assertEquals(290.0, pointingGHz(BAND_9, 660, false));
        assertEquals(410.5, pointingGHz(BAND_8, 400, false));
        // With B2B on, band 9 at 660 GHz follows the B2B reference row, band 6 at 223.25 GHz,
        // instead of the 290 GHz used without it.
        assertEquals(223.25, pointingGHz(BAND_9, 660, true));
    }

    @Test
    void focusIsKeptForBands7And8Only() {
        assertSpec("Focus", null, 290.0, map(BAND_7, 300, false).get("FOCUS"));
        Map<String, SpectralSpec> band8 = map(BAND_8, 400, false);
        assertSpec("Focus", null, 410.5, band8.get("FOCUS"));
        // The key is present for band 8 but absent for band 6, even after a get.
        assertTrue(band8.containsKey("FOCUS"));
        Map<String, SpectralSpec> band6 = map(BAND_6, 230, false);
        assertNull(band6.get("FOCUS"));
        assertFalse(band6.containsKey("FOCUS"));
    }

    @Test
    void delayCopiesTheScienceSetupAtSkyFrequenciesForTpAmpCal() {
        // For a science block the delay spec keeps sky frequencies: band 6 with LO1 at 230 GHz.
        assertSpec("Delay Setup", BAND_6, 230, map(BAND_6, 230, false).get("DELAY"));

        SpectralSpecWorker worker = worker(BAND_6, 230, false, SchedBlockType.TPAMPCAL);
        SpectralSpec topo = worker.getSpectralSpecMap().get("DELAY");
        // About 0.98999, so LO1 becomes roughly 227.70 GHz and the 100 GHz baseband roughly 99.00
        // GHz.
        double factor = 1 - 3000 / 299792.458;
        assertSpec("Delay Setup", BAND_6, 230 * factor, topo);
        assertEquals(100 * factor, topo.getBaseBandConfig().get(0).getCenterFrequency().getValueGHz(), 1e-9);
        assertEquals(0, topo.getSourceVelocity().getKilometersPerSecond());
        // The conversion leaves the science spec untouched: still unnamed, at 230 and 100 GHz.
        assertSpec(null, BAND_6, 230, worker.ssp);
        assertEquals(100.0, worker.ssp.getBaseBandConfig().get(0).getCenterFrequency().getValueGHz());
    }

    @Test
    void tdmPhaseAndDgcReferenceSpecs() {
        SpectralSpecWorker worker = worker(BAND_10, 800, false, SchedBlockType.SCIENCE);
        SpectralSpec tdmPhase = worker.getSpectralSpecMap().get("TDMPhase");
        assertSpec("TDM Phase", BAND_10, 800, tdmPhase);
        tdmPhase.getFrequencySetup().getBaseBandSpecification()[0].setBaseBandName("changed");
        // Renaming the copy's baseband does not touch the science spec, so basebands are copied,
        // not shared.
        assertEquals("BB_1", worker.ssp.getFrequencySetup().getBaseBandSpecification()[0].getBaseBandName());
        assertSpec("DGC BWSW Reference", BAND_10, 800, worker.getSpectralSpecMap().get("DGC_BWSW"));
        // Band 10 at 800 GHz maps to band 7 at 290 GHz through the 787 to 950 row.
        assertSpec("DGC B2B Reference", BAND_7, 290.0, worker.getSpectralSpecMap().get("DGC_B2B"));
    }

    @Test
    void unknownKeyAndMissingB2BReferenceThrow() {
        Map<String, SpectralSpec> map = map(BAND_9, 720, false);
        // Unknown keys throw rather than return null.
        assertThrows(RuntimeException.class, () -> map.get("PHASE"));
        // 720 GHz is excluded by the 660 to 720 row's upper bound, so no row matches and the
        // message names the band and LO1.
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> map.get("DGC_B2B"));
        assertTrue(e.getMessage().contains("BAND_9") && e.getMessage().contains("720.0"), e.getMessage());
    }
}
