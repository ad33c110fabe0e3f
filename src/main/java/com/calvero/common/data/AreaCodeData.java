package com.calvero.common.data;

/**
 * The areas a phone number can be registered in. The three arrays share one order.
 */
public final class AreaCodeData {
    public final String[] areaNames = {
        "China +86", "Hong Kong +852", "Taiwan +886", "United States +1", "United Kingdom +44", "Japan +81", "Germany +49"
    };
    public final String[] countryCodes = { "CN", "HK", "TW", "US", "GB", "JP", "DE" };
    public final int[] areaCodes = { 86, 852, 886, 1, 44, 81, 49 };

    /** The index of an ISO country code such as "CN", or -1 when it is not in the table. */
    public int indexOfCountry(String country) {
        for (int i = 0; i < countryCodes.length; i++) {
            if (countryCodes[i].equals(country)) {
                return i;
            }
        }
        return -1;
    }
}
