/*
 * An unmodifiable snapshot of one bean class as the introspector sees it: the node name, the
 * optional String field written as the node argument, the simple properties, and the child-node
 * fields, in the order given.
 */
package com.melvario.jfx.databind.introspect;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Objects;

/**
 * Metadata for a single bean class.
 */
public final class JfxClassDefinition {
    private final Class<?> javaClass;
    private final String annotationName;
    private final Field argumentField;
    private final List<JfxPropertyDefinition> properties;
    private final List<JfxAnnotationDefinition> childNodes;

    /**
     * The argument field may be null; when present it is made accessible here, so the writer can
     * read it from private fields.
     */
    public JfxClassDefinition(
            Class<?> javaClass,
            String annotationName,
            Field argumentField,
            List<JfxPropertyDefinition> properties,
            List<JfxAnnotationDefinition> childNodes) {
        this.javaClass = Objects.requireNonNull(javaClass, "javaClass");
        this.annotationName = Objects.requireNonNull(annotationName, "annotationName");
        this.argumentField = argumentField;
        if (argumentField != null) {
            argumentField.setAccessible(true);
        }
        this.properties = copyList(properties);
        this.childNodes = copyList(childNodes);
    }

    /**
     * A null or empty input becomes List.of(). List.copyOf rejects null elements and detaches the
     * result, so later changes to the caller's list do not reach the definition.
     */
    private static <T> List<T> copyList(List<T> list) {
        return list == null || list.isEmpty() ? List.of() : List.copyOf(list);
    }

    public Class<?> javaClass() {
        return javaClass;
    }

    public String annotationName() {
        return annotationName;
    }

    public Field argumentField() {
        return argumentField;
    }

    public List<JfxPropertyDefinition> properties() {
        return properties;
    }

    public List<JfxAnnotationDefinition> childNodes() {
        return childNodes;
    }

}
