/*
 * Compares Locale's two-letter language with the table; the code returned is the index of the
 * match.
 */
package com.vallelia.veryfitpro.util;

import java.util.Locale;

/**
 * The system language as the numeric code that the pages and the band use; English (2) is the
 * default.
 */
public class LanguageUtil {
    /**
     * Index 0 is a blank slot, so codes start at 1 and the loop begins there.
     */
    private static final String[] LANGUAGES = {"", "zh", "en", "fr", "de", "it", "es", "ja"};

    public static int getLanguageCode() {
        String language = Locale.getDefault().getLanguage();
        for (int i = 1; i < LANGUAGES.length; i++) {
            if (LANGUAGES[i].equals(language)) {
                return i;
            }
        }
        // Any language not in the table, for example ko, falls back to the English code.
        return 2;
    }
}
