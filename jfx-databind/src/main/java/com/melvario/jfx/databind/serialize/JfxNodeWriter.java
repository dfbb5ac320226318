/*
 * Writes the child nodes held in one child-node field of a parent bean. Each child is handed to
 * JfxObjectWriter, which calls back here for that child's own child fields, so the two classes
 * walk the object graph together. Both use the same introspector.
 */
package com.melvario.jfx.databind.serialize;

import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.introspect.JfxAnnotationDefinition;
import com.melvario.jfx.databind.introspect.JfxClassDefinition;
import com.melvario.jfx.databind.introspect.JfxIntrospector;

import java.util.List;

/**
 * Serializes child annotation nodes for a parent against a host field.
 */
public final class JfxNodeWriter {
    private final JfxObjectWriter objectWriter;
    private final JfxIntrospector introspector;

    public JfxNodeWriter(JfxObjectWriter objectWriter, JfxIntrospector introspector) {
        this.objectWriter = objectWriter;
        this.introspector = introspector;
    }

    /**
     * A null field value adds no node. A single child is introspected by its declared element
     * type, not by its runtime class, and the resulting node is appended to the parent builder.
     */
    public void writeChildren(
            Object parent,
            JfxAnnotationDefinition childDef,
            JfxAnnotationNode.Builder parentBuilder) throws ReflectiveOperationException {
        Object value = childDef.hostField().get(parent);
        if (value == null) {
            return;
        }
        if (childDef.collection()) {
            writeList((List<?>) value, childDef, parentBuilder);
        } else {
            JfxClassDefinition elementDef = introspector.introspect(childDef.elementType());
            parentBuilder.child(objectWriter.write(value, elementDef));
        }
    }

    private void writeList(
            List<?> list,
            JfxAnnotationDefinition childDef,
            JfxAnnotationNode.Builder parentBuilder) throws ReflectiveOperationException {
        // The element metadata is computed once per list, not once per element. Null elements are
        // skipped, and every element is written with the declared element type's metadata.
        JfxClassDefinition elementDef = introspector.introspect(childDef.elementType());
        for (Object element : list) {
            if (element != null) {
                parentBuilder.child(objectWriter.write(element, elementDef));
            }
        }
    }
}
