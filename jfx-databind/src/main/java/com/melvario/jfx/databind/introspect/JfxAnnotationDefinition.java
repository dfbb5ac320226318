/*
 * Holds the reflective metadata for one child-node field of a bean: the node name, the Java type
 * each child node is built from, whether the field holds a list or a single object, and the field
 * itself plus an optional argument field on that element type. The two factories get the element
 * type in different ways. A List field takes it from its first generic argument, while a plain
 * field uses its declared type. The constructor makes both fields accessible up front, so later
 * reflective reads by the serializers can reach private fields.
 */
package com.melvario.jfx.databind.introspect;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Objects;

/**
 * Metadata for a child {@link com.melvario.jfx.core.model.JfxAnnotationNode} field.
 */
public final class JfxAnnotationDefinition {
    private final String annotationName;
    private final Class<?> elementType;
    private final boolean collection;
    private final Field hostField;
    private final Field argumentField;

    /**
     * The name, element type and host field are required and throw NullPointerException when null.
     * The argument field stays null when the element type has no String field to use as its
     * argument.
     */
    private JfxAnnotationDefinition(
            String annotationName,
            Class<?> elementType,
            boolean collection,
            Field hostField,
            Field argumentField) {
        this.annotationName = Objects.requireNonNull(annotationName, "annotationName");
        this.elementType = Objects.requireNonNull(elementType, "elementType");
        this.collection = collection;
        this.hostField = Objects.requireNonNull(hostField, "hostField");
        this.argumentField = argumentField;
        hostField.setAccessible(true);
        if (argumentField != null) {
            argumentField.setAccessible(true);
        }
    }

    /**
     * Throws IllegalArgumentException unless the field is a List whose generic argument is a plain
     * class. For example, List<Item> yields Item, while a raw List, List<T> or List<? extends
     * Item> is rejected.
     */
    public static JfxAnnotationDefinition forListField(Field listField, String annotationName, Field argumentOnElement) {
        Objects.requireNonNull(listField, "listField");
        Class<?> element = listElementType(listField);
        return new JfxAnnotationDefinition(annotationName, element, true, listField, argumentOnElement);
    }

    /**
     * The element type is the field's declared type, so a field declared as an interface or
     * superclass is recorded as that type, not as the class of the value it holds at runtime.
     */
    public static JfxAnnotationDefinition forSingleField(Field objectField, String annotationName, Field argumentOnElement) {
        Objects.requireNonNull(objectField, "objectField");
        return new JfxAnnotationDefinition(annotationName, objectField.getType(), false,
                objectField, argumentOnElement);
    }

    private static Class<?> listElementType(Field listField) {
        if (!List.class.isAssignableFrom(listField.getType())) {
            throw new IllegalArgumentException("Not a List field: " + listField.getName());
        }
        Type generic = listField.getGenericType();
        if (generic instanceof ParameterizedType pt) {
            Type arg = pt.getActualTypeArguments()[0];
            if (arg instanceof Class<?> c) {
                return c;
            }
        }
        throw new IllegalArgumentException("List field must have concrete generic type: " + listField.getName());
    }

    public String annotationName() {
        return annotationName;
    }

    public Class<?> elementType() {
        return elementType;
    }

    /**
     * Whether this maps to a {@code List} field (many child elements).
     *
     * @return true for collections
     */
    public boolean collection() {
        return collection;
    }

    public Field hostField() {
        return hostField;
    }

    public Field argumentField() {
        return argumentField;
    }
}
