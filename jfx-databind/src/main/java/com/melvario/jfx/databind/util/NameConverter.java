package com.melvario.jfx.databind.util;

import com.melvario.jfx.databind.JfxMapperConfig;

/**
 * Turns a Java field name into a JFX property key by the configured naming rule.
 */
public final class NameConverter {

    private NameConverter() {}

    /**
     * IDENTICAL keeps the name, LOWER_CAMEL lower-cases its first character, and SNAKE_CASE puts
     * an underscore before each later upper-case letter and lower-cases all.
     */
    public static String toJfxKey(String fieldName, JfxMapperConfig.PropertyNaming naming) {
        // A null naming throws NullPointerException at the switch.
        switch (naming) {
            case LOWER_CAMEL:
                // For example, "Width" becomes "width".
                return Character.toLowerCase(fieldName.charAt(0)) + fieldName.substring(1);
            case SNAKE_CASE:
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < fieldName.length(); i++) {
                    char c = fieldName.charAt(i);
                    // For example, "maxWidth" becomes "max_width" and "URLPath" becomes
                    // "u_r_l_path", one underscore per upper-case letter.
                    if (i > 0 && Character.isUpperCase(c)) {
                        sb.append('_');
                    }
                    sb.append(Character.toLowerCase(c));
                }
                return sb.toString();
            // IDENTICAL, and any other constant, keeps the field name unchanged.
            default:
                return fieldName;
        }
    }
}
