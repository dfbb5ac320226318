package com.melvario.jfx.core.io;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Creates generators for a writer or a file.
 */
public final class JfxFactory {
    private final Charset charset;
    private final boolean autoCloseTarget;

    /**
     * @param charset charset of the files that this factory opens
     * @param autoCloseTarget whether closing a generator also closes a writer it was handed
     */
    public JfxFactory(Charset charset, boolean autoCloseTarget) {
        this.charset = charset;
        this.autoCloseTarget = autoCloseTarget;
    }

    /**
     * A handed writer is closed with the generator only when autoCloseTarget is true. Otherwise
     * close just flushes it.
     */
    public JfxGenerator createGenerator(Writer writer) {
        return new JfxGenerator(writer, autoCloseTarget);
    }

    /**
     * Opens the file in this factory's charset; closing the generator closes the file.
     */
    public JfxGenerator createGenerator(Path path) throws IOException {
        // The charset applies only here, since a handed writer already has its own encoding.
        return new JfxGenerator(Files.newBufferedWriter(path, charset), true);
    }
}
