/*
 * Turns one bean instance into a JfxAnnotationNode, using a JfxClassDefinition computed
 * beforehand. The argument field becomes the node argument, and each non-null property is
 * formatted to text under its key. Child-node fields go to JfxNodeWriter, which calls back into
 * write for each child, so the whole tree is built depth-first in definition order.
 */
package com.melvario.jfx.databind.serialize;

import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.JfxBindException;
import com.melvario.jfx.databind.JfxBindPath;
import com.melvario.jfx.databind.JfxMapperConfig;
import com.melvario.jfx.databind.introspect.JfxAnnotationDefinition;
import com.melvario.jfx.databind.introspect.JfxClassDefinition;
import com.melvario.jfx.databind.introspect.JfxIntrospector;
import com.melvario.jfx.databind.introspect.JfxPropertyDefinition;
import com.melvario.jfx.databind.util.JfxTypeConverter;

/**
 * Serializes a bean object to a {@link JfxAnnotationNode}.
 */
public final class JfxObjectWriter {
    private final JfxIntrospector introspector;
    private final JfxNodeWriter nodeWriter;

    /**
     * A null introspector is replaced by one built from the config. The node writer receives this
     * instance and the same introspector, so nested children use identical settings.
     */
    public JfxObjectWriter(JfxMapperConfig config, JfxIntrospector introspector) {
        this.introspector = introspector != null ? introspector
                : new JfxIntrospector(config);
        this.nodeWriter = new JfxNodeWriter(this, this.introspector);
    }

    /**
     * Writes a bean instance using pre-computed class definition.
     *
     * @param value bean instance (non-null)
     * @param def class metadata
     * @return node
     */
    public JfxAnnotationNode write(Object value, JfxClassDefinition def) {
        try {
            JfxAnnotationNode.Builder builder = JfxAnnotationNode.builder(def.annotationName());

            // The argument is converted with String.valueOf. A null argument value simply leaves
            // the node without an argument.
            if (def.argumentField() != null) {
                Object arg = def.argumentField().get(value);
                if (arg != null) {
                    builder.argument(String.valueOf(arg));
                }
            }

            // Null property values are omitted rather than written as empty. Formatting is given
            // the field type and the owning class so the converter can pick the text form.
            for (JfxPropertyDefinition prop : def.properties()) {
                Object raw = prop.field().get(value);
                if (raw != null) {
                    builder.property(prop.jfxKey(),
                            JfxTypeConverter.format(raw, prop.fieldType(), def.javaClass()));
                }
            }

            for (JfxAnnotationDefinition childDef : def.childNodes()) {
                nodeWriter.writeChildren(value, childDef, builder);
            }

            return builder.build();
        } catch (ReflectiveOperationException e) {
            throw new JfxBindException(
                    "Cannot read fields from " + def.javaClass().getName(),
                    def.javaClass(),
                    (JfxBindPath) null,
                    e);
        }
    }
}
