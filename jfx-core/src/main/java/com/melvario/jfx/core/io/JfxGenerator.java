package com.melvario.jfx.core.io;

import java.io.Closeable;
import java.io.IOException;
import java.io.Writer;

/**
 * Writes the JFX text form to a writer one token at a time, four spaces per nesting level.
 */
public final class JfxGenerator implements Closeable {
    private final Writer out;
    private final boolean closeTarget;
    /**
     * Number of bodies currently open. Each level indents four spaces.
     */
    private int depth;

    JfxGenerator(Writer out, boolean closeTarget) {
        this.out = out;
        this.closeTarget = closeTarget;
    }

    /**
     * Writes {@code @name}, the argument when it is not null, and opens a body when asked to.
     */
    public void writeStartAnnotation(String name, String argument, boolean withBody) throws IOException {
        indent();
        out.write('@');
        out.write(name);
        if (argument != null) {
            out.write('(');
            writeString(argument);
            out.write(')');
        }
        if (withBody) {
            out.write(" {");
            // Depth grows only when a body opens, so a bodiless annotation needs no matching end
            // call.
            depth++;
        }
        out.write('\n');
    }

    public void writeProperty(String key, String value) throws IOException {
        indent();
        out.write(key);
        out.write(" = ");
        writeString(value);
        out.write('\n');
    }

    /**
     * Closes the body that the last open {@link #writeStartAnnotation} began.
     */
    public void writeEndAnnotation() throws IOException {
        // Depth drops before indenting, so the closing brace lines up with the annotation that
        // opened it.
        depth--;
        indent();
        out.write("}\n");
    }

    private void writeString(String value) throws IOException {
        out.write('"');
        // Backslashes are escaped first so the backslashes added for quotes are not doubled again.
        // For example, a"b\ is written as "a\"b\\".
        out.write(value.replace("\\", "\\\\").replace("\"", "\\\""));
        out.write('"');
    }

    private void indent() throws IOException {
        for (int i = 0; i < depth; i++) {
            out.write("    ");
        }
    }

    public void flush() throws IOException {
        out.flush();
    }

    /**
     * Flushes, and closes the target when this generator opened it or was told to.
     */
    @Override
    public void close() throws IOException {
        // Closing the target also flushes it, so both branches leave no buffered text behind.
        if (closeTarget) {
            out.close();
        } else {
            out.flush();
        }
    }
}
