/*
 * Band number is the ordinal plus one, so BAND_9 gives 9.
 */
package alma.obsprep.bo.schedblock;

public enum ReceiverBand {
    BAND_1, BAND_2, BAND_3, BAND_4, BAND_5, BAND_6, BAND_7, BAND_8, BAND_9, BAND_10;

    public int getNumber() {
        return ordinal() + 1;
    }
}
