package com.caldevel.wallart;

public class LicenseKeys {
    public final static String privateKey =
    		"YOUR_LICENSE_KEY";
    public static String ProductId = "no_ads_subs";

    private static String keyPartOne =
    		"YOUR_LICENSE_KEY_PART_1";

    private static String keyPartTwo =
    		"YOUR_LICENSE_KEY_PART_2";

    private static String keyPartThree =
    		"YOUR_LICENSE_KEY_PART_3";

    private static String keyPartFour =
    		"YOUR_LICENSE_KEY_PART_4";

    /**
     * The public key, assembled from the key parts.
     */
    public static final String PublicKey = new StringBuilder(selectKeyPart(4))
            .append(selectKeyPart(9)).append(selectKeyPart(2))
            .append(selectKeyPart(-1)).toString();

    /**
     * Returns the key part for the given index.
     *
     * @param keyIndex The index of the key piece to return.
     * @return The selected key part.
     */
    private static String selectKeyPart(int keyIndex) {
        String keyPart = keyPartOne;
        // Any index not listed, including negatives, gets part four. Cases 4 and 8 still match
        // even though they follow default.
        switch (keyIndex) {
            case 0:
                keyPart = keyPartOne;
                break;
            case 1:
            case 5:
            case 9:
                keyPart = keyPartTwo;
                break;
            case 2:
            case 6:
            case 10:
                keyPart = keyPartThree;
                break;
            case 3:
            case 7:
            default:
                keyPart = keyPartFour;
                break;
            case 4:
            case 8:
                keyPart = keyPartOne;
                break;
        }
        return keyPart;
    }

    /**
     * Returns the given string unchanged.
     *
     * @param emptyString The string to return.
     * @return Whatever is passed to it.
     */
    public static String passThrough(String emptyString) {
        return emptyString;
    }
}
