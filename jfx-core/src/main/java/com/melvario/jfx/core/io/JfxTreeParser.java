/*
 * Turns JFX text into a tree of annotation nodes by recursive descent over one string. A single
 * shared cursor, pos, moves forward as parsing goes. The parse entry points check the length limit
 * first. After that, document, annotation and body call one another, and each leaves pos just past
 * what it consumed. name, string, peek and expect are the lowest steps. Depth is passed down as a
 * parameter, starting at 1 for the root. Every failure goes through error, which turns an index
 * into a line and column.
 */
package com.melvario.jfx.core.io;

import com.melvario.jfx.core.JfxReadConstraints;
import com.melvario.jfx.core.model.JfxAnnotationNode;

import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Parses JFX text into its root {@link JfxAnnotationNode}, enforcing both limits of the given
 * {@link JfxReadConstraints}.
 */
public final class JfxTreeParser {
    private final String text;
    private final JfxReadConstraints constraints;
    private int pos;

    private JfxTreeParser(String text, JfxReadConstraints constraints) {
        this.text = text;
        this.constraints = constraints;
    }

    public static JfxAnnotationNode parse(String text, JfxReadConstraints constraints) {
        JfxTreeParser parser = new JfxTreeParser(text, constraints);
        int maxLength = constraints.maxDocumentLength();
        if (text.length() > maxLength) {
            throw parser.error("Document longer than " + maxLength + " characters", maxLength);
        }
        return parser.document();
    }

    /**
     * Reads the reader to its end, or to just past the document length limit, then parses the text.
     */
    public static JfxAnnotationNode parse(Reader reader, JfxReadConstraints constraints) {
        StringBuilder sb = new StringBuilder();
        char[] buffer = new char[8192];
        try {
            int n;
            // Reading stops as soon as the buffer holds more than the limit, so at most one extra
            // 8192-character chunk is read. The text that is passed on is then still too long, and
            // the string overload rejects it.
            while (sb.length() <= constraints.maxDocumentLength() && (n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return parse(sb.toString(), constraints);
    }

    private JfxAnnotationNode document() {
        skipWhitespace();
        if (pos == text.length()) {
            throw error("Empty document", pos);
        }
        JfxAnnotationNode root = annotation(1);
        skipWhitespace();
        if (pos < text.length()) {
            throw error("Unexpected content after the root annotation", pos);
        }
        return root;
    }

    private JfxAnnotationNode annotation(int depth) {
        int start = pos;
        expect('@');
        // The '@' has already been consumed, but the error points back at it. In "@Window {
        // @Button { @Deep } }" with a limit of 2, @Deep is at index 20, which is column 21.
        if (depth > constraints.maxNestingDepth()) {
            throw error("Nesting deeper than " + constraints.maxNestingDepth() + " levels", start);
        }
        skipWhitespace();
        JfxAnnotationNode.Builder builder = JfxAnnotationNode.builder(name());
        skipWhitespace();
        if (peek('(')) {
            pos++;
            skipWhitespace();
            // The argument must be a quoted string. Without parentheses, the builder's argument
            // stays null, as with @Separator.
            builder.argument(string());
            skipWhitespace();
            expect(')');
            skipWhitespace();
        }
        // With no '{' the annotation ends right after its name or argument and gets no body.
        if (peek('{')) {
            pos++;
            body(builder, depth);
        }
        return builder.build();
    }

    /**
     * Reads properties and child annotations up to and including the closing brace.
     */
    private void body(JfxAnnotationNode.Builder builder, int depth) {
        // Only keys are checked for duplicates, and the set is local to this body. Child
        // annotations with the same name may repeat.
        Set<String> keys = new HashSet<>();
        while (true) {
            skipWhitespace();
            if (peek('}')) {
                pos++;
                return;
            }
            if (peek('@')) {
                // A child sits one level deeper than its parent, and that deeper level is what the
                // nesting check compares against.
                builder.child(annotation(depth + 1));
                continue;
            }
            if (pos == text.length() || !isNameChar(text.charAt(pos))) {
                throw error("Expected '}'", pos);
            }
            int keyStart = pos;
            String key = name();
            if (!keys.add(key)) {
                throw error("Duplicate property '" + key + "'", keyStart);
            }
            skipWhitespace();
            expect('=');
            skipWhitespace();
            // Properties need no separator and may be interleaved with children in any order.
            // However, the builder keeps properties and children in separate collections, so the
            // order between the two kinds is lost.
            builder.property(key, string());
        }
    }

    private String name() {
        int start = pos;
        while (pos < text.length() && isNameChar(text.charAt(pos))) {
            pos++;
        }
        if (pos == start) {
            throw error("Expected a name", start);
        }
        return text.substring(start, pos);
    }

    private String string() {
        expect('"');
        StringBuilder sb = new StringBuilder();
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            if (c == '"') {
                return sb.toString();
            }
            // Only \" and \\ are escapes. A backslash as the last character of the text is
            // appended as is, and the loop then ends at "Missing closing quote".
            if (c == '\\' && pos < text.length()) {
                c = text.charAt(pos);
                if (c != '"' && c != '\\') {
                    // The error points at the character after the backslash. In the line `  x =
                    // "a\n"` that character is the 'n', at column 10.
                    throw error("Bad escape '\\" + c + "'", pos);
                }
                pos++;
            }
            sb.append(c);
        }
        // pos equals the text length here. For "@A(\"x" that is index 5, which is column 6.
        throw error("Missing closing quote", pos);
    }

    private static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == ':';
    }

    private void skipWhitespace() {
        // Only these four characters count as whitespace; any other space character is a syntax
        // error.
        while (pos < text.length() && " \t\r\n".indexOf(text.charAt(pos)) >= 0) {
            pos++;
        }
    }

    private boolean peek(char c) {
        return pos < text.length() && text.charAt(pos) == c;
    }

    private void expect(char c) {
        if (!peek(c)) {
            throw error("Expected '" + c + "'", pos);
        }
        pos++;
    }

    /**
     * Builds the error for the character at the index, with its line and column counted from 1.
     */
    private JfxParseException error(String message, int index) {
        int line = 1;
        int lineStart = 0;
        // A '\r' is not a line break here, so in CRLF text it is counted as a column on its line.
        // index may equal the text length.
        for (int i = 0; i < index; i++) {
            if (text.charAt(i) == '\n') {
                line++;
                lineStart = i + 1;
            }
        }
        return new JfxParseException(message, line, index - lineStart + 1);
    }
}
