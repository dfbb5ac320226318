/*
 * Builds a JfxClassDefinition by reflecting over a class's declared fields only, so inherited
 * fields are never examined. Every non-static field that is not ignored and is not the argument
 * field is sorted into one of three kinds. A List of bean elements becomes a collection child
 * node, a String, int, long, boolean (primitive or boxed) or enum field becomes a property, and
 * any other non-platform class becomes a single child node. Everything else is dropped. The config
 * supplies the property naming scheme and the fallback root name. Nothing is cached, so each call
 * reflects again.
 */
package com.melvario.jfx.databind.introspect;

import com.melvario.jfx.annotations.JfxArgument;
import com.melvario.jfx.annotations.JfxIgnore;
import com.melvario.jfx.annotations.JfxNode;
import com.melvario.jfx.annotations.JfxProperty;
import com.melvario.jfx.annotations.JfxRoot;
import com.melvario.jfx.databind.JfxMapperConfig;
import com.melvario.jfx.databind.util.NameConverter;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Reflection introspection for bean classes.
 */
public final class JfxIntrospector {
    private final JfxMapperConfig config;

    /**
     * A null config falls back to JfxMapperConfig.DEFAULT.
     */
    public JfxIntrospector(JfxMapperConfig config) {
        this.config = config != null ? config : JfxMapperConfig.DEFAULT;
    }

    public JfxIntrospector() {
        this(JfxMapperConfig.DEFAULT);
    }

    /**
     * Inspects a bean class and returns its metadata.
     *
     * @param type bean class
     * @return class definition
     */
    public JfxClassDefinition introspect(Class<?> type) {
        return introspect(type, false);
    }

    /**
     * Inspects a bean class.
     *
     * @param type bean class
     * @param isRoot whether this is the root element
     * @return class definition
     */
    public JfxClassDefinition introspect(Class<?> type, boolean isRoot) {
        Objects.requireNonNull(type, "type");
        // The argument field is resolved first so the loop below can exclude it. For example, with
        // fields id and name, both String, and no @JfxArgument, whichever String field comes first
        // becomes the argument and only the other becomes a property. The platform does not
        // guarantee the order of getDeclaredFields.
        Field argumentField = findArgumentField(type);
        List<JfxPropertyDefinition> properties = new ArrayList<>();
        List<JfxAnnotationDefinition> childNodes = new ArrayList<>();

        for (Field field : type.getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers())) {
                continue;
            }
            if (field.isAnnotationPresent(JfxIgnore.class)) {
                continue;
            }
            if (argumentField != null && field.equals(argumentField)) {
                continue;
            }

            // A List subtype becomes a child-node collection when its element type is a bean; a
            // list of simple or platform values has no node form and is skipped.
            if (List.class.isAssignableFrom(field.getType())) {
                // The element type is resolved before the bean check, so a raw or wildcard List
                // field makes the whole introspection throw even if that list would be skipped,
                // unless it carries @JfxIgnore.
                Class<?> elementType = listElementType(field);
                if (!isNodeType(elementType)) {
                    continue;
                }
                // The child's own argument field is found here so the definition can carry it.
                // forListField then checks the generic type a second time.
                Field argOnChild = findArgumentField(elementType);
                childNodes.add(JfxAnnotationDefinition.forListField(
                        field,
                        annotationNameFor(elementType, false),
                        argOnChild));
            } else if (isSimplePropertyType(field.getType())) {
                // Only scalar, boxed, String and enum fields become properties.
                properties.add(JfxPropertyDefinition.of(field, jfxKeyFor(field)));
            } else if (isNodeType(field.getType())) {
                // Any other bean field holds a single child node; platform types are skipped.
                childNodes.add(JfxAnnotationDefinition.forSingleField(
                        field,
                        annotationNameFor(field.getType(), false),
                        findArgumentField(field.getType())));
            }
        }

        String annotation = annotationNameFor(type, isRoot);
        return new JfxClassDefinition(type, annotation, argumentField, properties, childNodes);
    }

    private Field findArgumentField(Class<?> type) {
        Field firstString = null;
        for (Field f : type.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isAnnotationPresent(JfxIgnore.class)) {
                continue;
            }
            if (f.isAnnotationPresent(JfxArgument.class)) {
                if (f.getType() != String.class) {
                    throw new IllegalArgumentException(
                            "@JfxArgument field must be String: " + type.getName() + "." + f.getName());
                }
                f.setAccessible(true);
                return f;
            }
            if (firstString == null && f.getType() == String.class) {
                firstString = f;
            }
        }
        if (firstString != null) {
            firstString.setAccessible(true);
            return firstString;
        }
        return null;
    }

    private String jfxKeyFor(Field field) {
        JfxProperty property = field.getAnnotation(JfxProperty.class);
        if (property != null && !property.value().isEmpty()) {
            return property.value();
        }
        return NameConverter.toJfxKey(field.getName(), config.propertyNaming());
    }

    private Class<?> listElementType(Field listField) {
        Type generic = listField.getGenericType();
        if (generic instanceof ParameterizedType pt) {
            Type arg = pt.getActualTypeArguments()[0];
            if (arg instanceof Class<?> c) {
                return c;
            }
        }
        throw new IllegalArgumentException("List field must have concrete type: " + listField.getName());
    }

    /**
     * Types such as double, float, short or char are not listed. As primitives they also fail
     * isNodeType, so such fields are silently dropped. Their boxed forms live under java. and are
     * dropped the same way.
     */
    private boolean isSimplePropertyType(Class<?> t) {
        return t == String.class
                || t == int.class || t == Integer.class
                || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class
                || t.isEnum();
    }

    /** Only the application's own classes are introspected as beans for child nodes. */
    private boolean isNodeType(Class<?> t) {
        // The platform check is a prefix test on the class name. For example, java.time.LocalDate
        // or java.util.Map fields are neither properties nor child nodes and are skipped.
        return !isSimplePropertyType(t) && !t.isPrimitive() && !t.isArray()
                && !t.getName().startsWith("java.");
    }

    private String annotationNameFor(Class<?> type, boolean isRoot) {
        if (isRoot) {
            JfxRoot root = type.getAnnotation(JfxRoot.class);
            if (root != null && !root.value().isEmpty()) {
                return root.value();
            }
            if (config.rootAnnotationName() != null) {
                return config.rootAnnotationName();
            }
        } else {
            JfxNode node = type.getAnnotation(JfxNode.class);
            if (node != null && !node.value().isEmpty()) {
                return node.value();
            }
        }
        return type.getSimpleName();
    }

}
