package com.melvario.jfx.tools;

import com.melvario.jfx.core.JfxReadConstraints;
import com.melvario.jfx.core.io.JfxTreeParser;
import com.melvario.jfx.core.model.JfxAnnotationNode;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Checks that a file is a well-formed JFX document.
 */
public final class JfxValidator {

    /**
     * Only static use; no instances.
     */
    private JfxValidator() {}

    /**
     * Reads the file as UTF-8 and parses it with the default constraints.
     *
     * @return the parsed tree
     * @throws com.melvario.jfx.core.io.JfxParseException with the line and column of the error
     * @throws UncheckedIOException when the file cannot be read
     */
    public static JfxAnnotationNode validate(Path file) {
        try {
            // Malformed UTF-8 makes Files.readString throw an IOException, so it comes out as
            // UncheckedIOException, not as a parse error.
            return JfxTreeParser.parse(Files.readString(file, StandardCharsets.UTF_8), JfxReadConstraints.DEFAULT);
        } catch (IOException e) {
            // Unchecked, so format can declare no checked exception.
            throw new UncheckedIOException(e);
        }
    }
}
