package com.melvario.jfx.core;

/**
 * Limits that the parser enforces while reading a document: how deep annotations may nest (the
 * root is level 1) and how many characters the document may hold.
 */
public record JfxReadConstraints(int maxNestingDepth, int maxDocumentLength) {

    /**
     * 1000 levels and 10,000,000 characters.
     */
    public static final JfxReadConstraints DEFAULT = new JfxReadConstraints(1000, 10_000_000);
}
