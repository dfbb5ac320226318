/*
 * Describes one simple property of a bean: its field, Java name, declared type, and the key its
 * value is written under.
 */
package com.melvario.jfx.databind.introspect;

import java.lang.reflect.Field;
import java.util.Objects;

/**
 * Metadata for a simple property field.
 */
public final class JfxPropertyDefinition {
    private final String javaName;
    private final String jfxKey;
    private final Class<?> fieldType;
    private final Field field;

    private JfxPropertyDefinition(
            String javaName,
            String jfxKey,
            Class<?> fieldType,
            Field field) {
        this.javaName = Objects.requireNonNull(javaName, "javaName");
        this.jfxKey = Objects.requireNonNull(jfxKey, "jfxKey");
        this.fieldType = Objects.requireNonNull(fieldType, "fieldType");
        this.field = Objects.requireNonNull(field, "field");
    }

    /**
     * Makes the field accessible before building, so the object writer can read private fields. A
     * null key is rejected by the constructor with NullPointerException, and the name and type are
     * taken from the field itself.
     */
    public static JfxPropertyDefinition of(Field field, String jfxKey) {
        Objects.requireNonNull(field, "field");
        field.setAccessible(true);
        return new JfxPropertyDefinition(field.getName(), jfxKey, field.getType(), field);
    }

    public String javaName() {
        return javaName;
    }

    public String jfxKey() {
        return jfxKey;
    }

    public Class<?> fieldType() {
        return fieldType;
    }

    public Field field() {
        return field;
    }
}
