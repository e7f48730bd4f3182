package com.ss.union.game.sdk.account.area;

/**
 * The areas whose mobile numbers the login page takes.
 */
public enum PhoneAreaCode {
    /**
     * Each pattern's digit count equals maxLength: "1\\d{10}" is 11 digits, "09\\d{8}" is 10.
     */
    CN("+86", 11, "cn", "1\\d{10}"),
    TWN("+886", 10, "twn", "09\\d{8}"),
    HK("+852", 8, "hk", "[4-9]\\d{7}"),
    Macao("+853", 8, "macao", "6\\d{7}");

    public final String code;
    /** Digits in a mobile number of the area. */
    public final int maxLength;
    public final String eventName;
    private final String pattern;

    PhoneAreaCode(String code, int maxLength, String eventName, String pattern) {
        this.code = code;
        this.maxLength = maxLength;
        this.eventName = eventName;
        this.pattern = pattern;
    }

    /**
     * Whether the text, as typed (spaces between the digits allowed), is a mobile number of the
     * area with that code.
     */
    public static boolean isValid(String text, String code) {
        for (PhoneAreaCode area : values()) {
            if (area.code.equals(code)) {
                // Spaces are dropped so spaced input such as "138 0013 8000" matches. matches
                // needs the whole text to fit. An unknown code gives false.
                return text.replace(" ", "").matches(area.pattern);
            }
        }
        return false;
    }
}
