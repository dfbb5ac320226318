package com.melvario.jfx.core.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Immutable annotation of a JFX document: a name, an optional argument, string properties in
 * insertion order and child annotations in order.
 */
public final class JfxAnnotationNode {
    private final String name;
    private final String argument;
    private final Map<String, String> properties;
    private final List<JfxAnnotationNode> children;

    private JfxAnnotationNode(Builder builder) {
        this.name = builder.name;
        this.argument = builder.argument;
        // The copy keeps insertion order and detaches the node from its builder, so later builder
        // calls never change a built node.
        this.properties = Collections.unmodifiableMap(new LinkedHashMap<>(builder.properties));
        // List.copyOf throws NullPointerException on a null child and yields an unmodifiable list.
        this.children = List.copyOf(builder.children);
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public String getName() {
        return name;
    }

    /**
     * @return the argument, or null when the annotation has none
     */
    public String getArgument() {
        return argument;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    /**
     * @return the value of the key, or null when it is absent
     */
    public String getProperty(String key) {
        return properties.get(key);
    }

    public List<JfxAnnotationNode> getChildren() {
        return children;
    }

    /**
     * Collects the parts of one node; {@link #build()} copies them.
     */
    public static final class Builder {
        /**
         * One builder may build several nodes. Each build is an independent snapshot.
         */
        private final String name;
        private String argument;
        private final Map<String, String> properties = new LinkedHashMap<>();
        private final List<JfxAnnotationNode> children = new ArrayList<>();

        private Builder(String name) {
            this.name = name;
        }

        public Builder argument(String argument) {
            // Passing null clears the argument, which then counts as none.
            this.argument = argument;
            return this;
        }

        public Builder property(String key, String value) {
            // A repeated key keeps its first position and takes the last value.
            properties.put(key, value);
            return this;
        }

        public Builder child(JfxAnnotationNode child) {
            children.add(child);
            return this;
        }

        public JfxAnnotationNode build() {
            return new JfxAnnotationNode(this);
        }
    }
}
