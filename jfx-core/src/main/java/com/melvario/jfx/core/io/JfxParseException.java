package com.melvario.jfx.core.io;

/**
 * Thrown when a document breaks the JFX grammar or a read constraint. The message ends with the
 * line and column (both from 1) of the character where the text went wrong.
 */
public class JfxParseException extends RuntimeException {

    public JfxParseException(String message, int line, int column) {
        super(message + " at line " + line + ", column " + column);
    }
}
