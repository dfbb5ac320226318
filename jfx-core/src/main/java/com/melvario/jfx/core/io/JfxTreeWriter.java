/*
 * Serializes an annotation node tree through a JfxGenerator, either into a string or into a UTF-8
 * file, by a depth-first walk. Both convenience methods build a generator that closes its target,
 * and they rethrow IOException as UncheckedIOException. The public generator overload lets a
 * caller supply its own generator, for example one that leaves its writer open.
 */
package com.melvario.jfx.core.io;

import com.melvario.jfx.core.model.JfxAnnotationNode;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Map;

/**
 * Writes a node tree in the JFX written form: properties first, then children, and braces only
 * when the node has either.
 */
public final class JfxTreeWriter {

    public String writeAsString(JfxAnnotationNode node) {
        StringWriter out = new StringWriter();
        try (JfxGenerator generator = new JfxFactory(StandardCharsets.UTF_8, true).createGenerator(out)) {
            write(generator, node);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toString();
    }

    /**
     * Writes the tree to the file in UTF-8, replacing what it held.
     */
    public void write(JfxAnnotationNode node, Path path) {
        try (JfxGenerator generator = new JfxFactory(StandardCharsets.UTF_8, true).createGenerator(path)) {
            write(generator, node);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void write(JfxGenerator generator, JfxAnnotationNode node) throws IOException {
        // A node with neither properties nor children is written on one line, like "@Separator".
        // The same flag decides whether writeEndAnnotation runs, which keeps the generator's depth
        // increments and decrements paired.
        boolean withBody = !node.getProperties().isEmpty() || !node.getChildren().isEmpty();
        generator.writeStartAnnotation(node.getName(), node.getArgument(), withBody);
        // Properties are always written before children, so text that interleaves them comes back
        // out regrouped.
        for (Map.Entry<String, String> property : node.getProperties().entrySet()) {
            generator.writeProperty(property.getKey(), property.getValue());
        }
        for (JfxAnnotationNode child : node.getChildren()) {
            write(generator, child);
        }
        if (withBody) {
            generator.writeEndAnnotation();
        }
    }
}
