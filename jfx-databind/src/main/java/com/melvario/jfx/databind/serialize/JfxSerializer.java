package com.melvario.jfx.databind.serialize;

import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.JfxMapperConfig;
import com.melvario.jfx.databind.introspect.JfxClassDefinition;
import com.melvario.jfx.databind.introspect.JfxIntrospector;

import java.util.Objects;

/**
 * Serializes bean objects to the annotation model.
 */
public final class JfxSerializer {
    private final JfxIntrospector introspector;
    private final JfxObjectWriter objectWriter;

    public JfxSerializer(JfxMapperConfig config) {
        JfxMapperConfig cfg = config != null ? config : JfxMapperConfig.DEFAULT;
        this.introspector = new JfxIntrospector(cfg);
        this.objectWriter = new JfxObjectWriter(cfg, this.introspector);
    }

    /**
     * Writes a root bean to {@link JfxAnnotationNode}.
     *
     * @param value root bean instance
     * @return annotation node
     */
    public JfxAnnotationNode valueToTree(Object value) {
        Objects.requireNonNull(value, "value");
        // Only the top-level value is introspected as root, so its @JfxRoot or the configured root
        // name applies here alone. The runtime class is used, so a subclass instance is described
        // by its own fields.
        JfxClassDefinition def = introspector.introspect(value.getClass(), true);
        return objectWriter.write(value, def);
    }
}
