package com.arcsoft.closeli.utils;

import android.content.Context;

/** The account password rules: a length range, and letters mixed with digits. */
public class PasswordRules {
    private static final int MIN_LENGTH = 6;
    private static final int MAX_LENGTH = 32;

    public static int getMinLength() {
        return MIN_LENGTH;
    }

    public static int getMaxLength() {
        return MAX_LENGTH;
    }

    public static boolean isComplex(String password) {
        return password.matches(".*[A-Za-z].*") && password.matches(".*\\d.*");
    }

    /** Forgets the rules kept for the previous user; the fixed rules have nothing to forget. */
    public static void clearPasswordRules(Context context) {
    }
}
