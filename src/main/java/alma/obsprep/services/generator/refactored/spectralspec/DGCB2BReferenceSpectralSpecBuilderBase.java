/*
 * Maps a science band and LO1 frequency to the reference band and frequency for the DGC
 * band-to-band spec. It searches a fixed table and takes the first row that matches.
 */
package alma.obsprep.services.generator.refactored.spectralspec;

import alma.obsprep.bo.schedblock.ReceiverBand;
import alma.valuetypes.Frequency;

import java.util.List;

import lombok.Value;

class DGCB2BReferenceSpectralSpecBuilderBase {
    @Value
    static class DGCB2BRefData {
        ReceiverBand scienceReceiverBand;
        double lo1FromGHz;
        double lo1BelowGHz;
        ReceiverBand referenceReceiverBand;
        double referenceFrequencyGHz;
    }

    /**
     * Ranges are half-open, from inclusive and below exclusive, and do not overlap within a band,
     * so band 9 at 660 GHz picks band 6 at 223.25 GHz, not band 4.
     */
    private static final List<DGCB2BRefData> REFERENCE_DATA = List.of(
            new DGCB2BRefData(ReceiverBand.BAND_8, 385, 500, ReceiverBand.BAND_4, 155.0),
            new DGCB2BRefData(ReceiverBand.BAND_9, 602, 660, ReceiverBand.BAND_4, 155.0),
            new DGCB2BRefData(ReceiverBand.BAND_9, 660, 720, ReceiverBand.BAND_6, 223.25),
            new DGCB2BRefData(ReceiverBand.BAND_10, 787, 950, ReceiverBand.BAND_7, 290.0));

    /**
     * Any band other than 8, 9 or 10, or an LO1 outside its band's rows, throws; band 9 at 720 GHz
     * is one example.
     */
    static DGCB2BRefData lookUpDGCB2BRefData(ReceiverBand band, Frequency lo1) {
        double lo1GHz = lo1.getValueGHz();
        return REFERENCE_DATA.stream()
                .filter(row -> row.scienceReceiverBand == band && row.lo1FromGHz <= lo1GHz && lo1GHz < row.lo1BelowGHz)
                .findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No DGC B2B reference data for " + band + " at LO1 " + lo1GHz + " GHz"));
    }
}
