/*
 * Formats a file by validating it into an annotation tree, then writing that tree back as a
 * string.
 */
package com.melvario.jfx.tools;

import com.melvario.jfx.core.io.JfxTreeWriter;
import com.melvario.jfx.core.model.JfxAnnotationNode;

import java.nio.file.Path;

public final class JfxFormatter {

    public static String format(Path file) {

        JfxAnnotationNode root = JfxValidator.validate(file);

        // A new writer is created for each call.
        return new JfxTreeWriter().writeAsString(root);
    }
}
