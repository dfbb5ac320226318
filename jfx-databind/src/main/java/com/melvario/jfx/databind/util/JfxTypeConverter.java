/*
 * Converts between raw strings and typed binding values: convert parses a string into a String,
 * int/Integer, long/Long, boolean/Boolean or enum constant, and format turns such a value back
 * into text. Both throw JfxBindException on unsupported types or bad input, naming the target
 * class and, when parsing, the binding path.
 */
package com.melvario.jfx.databind.util;

import com.melvario.jfx.databind.JfxBindException;
import com.melvario.jfx.databind.JfxBindPath;

public final class JfxTypeConverter {
    
    private JfxTypeConverter() {}
    
    public static Object convert(String raw, Class<?> targetType, Class<?> targetClass,
                                  JfxBindPath path) {
        // Strings pass through unchanged, null included.
        if (targetType == String.class) return raw;
        if (targetType == int.class || targetType == Integer.class) {
            // A null or non-numeric raw value, such as "12a", raises NumberFormatException, which
            // is rethrown as JfxBindException with its cause kept.
            try { return Integer.parseInt(raw); }
            catch (NumberFormatException e) { throw new JfxBindException("Invalid integer: " + raw, targetClass, path, e); }
        }
        if (targetType == long.class || targetType == Long.class) {
            try { return Long.parseLong(raw); }
            catch (NumberFormatException e) { throw new JfxBindException("Invalid long: " + raw, targetClass, path, e); }
        }
        if (targetType == boolean.class || targetType == Boolean.class) {
            return parseBoolean(raw, targetClass, path);
        }
        if (targetType.isEnum()) {
            return parseEnum(raw, targetType, targetClass, path);
        }
        throw new JfxBindException("Unsupported property type: " + targetType.getName(), targetClass, path);
    }
    
    public static String format(Object value, Class<?> fieldType, Class<?> targetClass) {
        if (value == null) return null;
        // Any String value is returned as is, whatever the declared field type.
        if (fieldType == String.class || value instanceof String) return (String) value;
        if (fieldType == int.class || fieldType == Integer.class
                || fieldType == long.class || fieldType == Long.class) return value.toString();
        if (fieldType == boolean.class || fieldType == Boolean.class)
            return Boolean.toString((Boolean) value);
        // An enum value of a different enum type falls through to the exception.
        if (fieldType.isEnum() && fieldType.isInstance(value))
            return ((Enum<?>) value).name();
        throw new JfxBindException("Unsupported property type: " + fieldType.getName(), targetClass, (JfxBindPath) null);
    }
    
    private static Object parseEnum(String raw, Class<?> enumType, Class<?> targetClass, JfxBindPath path) {
        for (Object c : enumType.getEnumConstants()) {
            // Matching is exact and case-sensitive, so "RED" matches but "red" does not.
            if (((Enum<?>) c).name().equals(raw)) return c;
        }
        throw new JfxBindException("Unknown enum constant " + enumType.getSimpleName() + "." + raw,
            targetClass, path);
    }
    
    private static boolean parseBoolean(String raw, Class<?> targetClass, JfxBindPath path) {
        // Case-insensitive, so "Yes" gives true, while "1" or null reaches the exception.
        if ("true".equalsIgnoreCase(raw) || "yes".equalsIgnoreCase(raw)) return true;
        if ("false".equalsIgnoreCase(raw) || "no".equalsIgnoreCase(raw)) return false;
        throw new JfxBindException("Invalid boolean: " + raw, targetClass, path);
    }
}
