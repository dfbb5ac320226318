/*
 * Immutable, append-only description of where in an annotation tree a binding step happened, used
 * to locate errors. A path starts from a root annotation segment. Each call to child or property
 * copies the current segment list, adds one segment and returns a new instance. The earlier path
 * stays unchanged, so one parent path can be extended separately for each sibling branch. toString
 * joins the formatted segments with " > ".
 */
package com.melvario.jfx.databind;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public final class JfxBindPath {

    public enum SegmentKind { ANNOTATION, PROPERTY }

    /**
     * One step of a path. An annotation segment uses annotationName and argument, a property
     * segment uses only propertyKey, and the fields it does not use stay null.
     */
    public static final class Segment {

        private final SegmentKind kind;
        private final String annotationName;
        private final String argument;
        private final String propertyKey;

        private Segment(SegmentKind kind, String annotationName, String argument, String propertyKey) {
            this.kind = kind;
            this.annotationName = annotationName;
            this.argument = argument;
            this.propertyKey = propertyKey;
        }

        /**
         * Only the name is required; a null argument is allowed and prints as a bare annotation.
         */
        public static Segment annotation(String name, String argument) {
            Objects.requireNonNull(name, "name");
            return new Segment(SegmentKind.ANNOTATION, name, argument, null);
        }

        /**
         * The key is not checked here; JfxBindPath.property rejects a null key before calling
         * this.
         */
        public static Segment property(String key) {
            return new Segment(SegmentKind.PROPERTY, null, null, key);
        }

        public SegmentKind kind() { return kind; }
        public String annotationName() { return annotationName; }
        public String argument() { return argument; }
        public String propertyKey() { return propertyKey; }

        String format() {
            if (kind == SegmentKind.PROPERTY) {
                return "property \"" + propertyKey + "\"";
            }
            // A null or empty argument is dropped. Otherwise the argument is quoted and escaped:
            // name item with argument a"b prints as @item("a\"b").
            if (argument == null || argument.isEmpty()) {
                return "@" + annotationName;
            }
            return "@" + annotationName + "(\"" + escape(argument) + "\")";
        }

        private static String escape(String value) {
            // Backslashes are escaped before quotes, so the backslashes added in front of quotes
            // are not doubled a second time.
            return value.replace("\\", "\\\\").replace("\"", "\\\"");
        }
    }

    private final List<Segment> segments;

    private JfxBindPath(List<Segment> segments) {
        // List.copyOf makes the stored list unmodifiable and throws on null elements.
        this.segments = List.copyOf(segments);
    }

    public static JfxBindPath root(String annotationName) {
        return root(annotationName, null);
    }

    public static JfxBindPath root(String annotationName, String argument) {
        List<Segment> segments = new ArrayList<>();
        segments.add(Segment.annotation(annotationName, argument));
        return new JfxBindPath(segments);
    }

    public JfxBindPath child(String annotationName) {
        return child(annotationName, null);
    }

    public JfxBindPath child(String annotationName, String argument) {
        // Copying the list before adding keeps this path unchanged; it stays valid for other
        // children of the same parent.
        List<Segment> next = new ArrayList<>(this.segments);
        next.add(Segment.annotation(annotationName, argument));
        return new JfxBindPath(next);
    }

    public JfxBindPath property(String key) {
        Objects.requireNonNull(key, "key");
        List<Segment> next = new ArrayList<>(this.segments);
        next.add(Segment.property(key));
        return new JfxBindPath(next);
    }

    public List<Segment> segments() {
        return Collections.unmodifiableList(segments);
    }

    @Override
    public String toString() {
        if (segments.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        // Three segments print as @root("x") > @item > property "name".
        for (int i = 0; i < segments.size(); i++) {
            if (i > 0) {
                sb.append(" > ");
            }
            sb.append(segments.get(i).format());
        }
        return sb.toString();
    }
}
