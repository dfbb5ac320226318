/*
 * Tests the parser together with the writer and generator. A compact, oddly spaced document must
 * parse to a tree that writes out in the canonical form, and error messages must carry the right
 * position. The length limit must stop a document fed through a reader, and a generator built to
 * leave its writer open must do so.
 */
package com.melvario.jfx.core.io;

import com.melvario.jfx.core.JfxReadConstraints;
import com.melvario.jfx.core.model.JfxAnnotationNode;
import org.junit.jupiter.api.Test;

import java.io.BufferedWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JfxTreeParserTest {

    /**
     * Inside the text block, \\" becomes \" and \\\\ becomes \\, so the document holds escaped
     * quotes and an escaped backslash.
     */
    static final String WRITTEN = """
            @Window("main") {
                title = "Say \\"hi\\" C:\\\\dir"
                width = "800"
                @Button("ok") {
                    text = "OK"
                }
                @Separator
            }
            """;

    @Test
    void parsesAnyLayoutAndWritesTheWrittenForm() {
        // This exercises a leading tab, spaces around the argument, CRLF, a property followed
        // directly by a child with no space, and trailing whitespace.
        String compact = "\t@Window ( \"main\" ){title=\"Say \\\"hi\\\" C:\\\\dir\"\r\nwidth =\"800\""
                + "@Button(\"ok\"){text=\"OK\"}@Separator}  \n";
        JfxAnnotationNode root = JfxTreeParser.parse(compact, JfxReadConstraints.DEFAULT);
        assertEquals("main", root.getArgument());
        // The escapes are decoded: \" becomes a quote and \\ becomes one backslash.
        assertEquals("Say \"hi\" C:\\dir", root.getProperty("title"));
        // Child 1 is @Separator, which has no parentheses.
        assertNull(root.getChildren().get(1).getArgument());
        assertEquals(WRITTEN, new JfxTreeWriter().writeAsString(root));

        // Parsing the written form and writing it again gives the same text, so the written form
        // is a fixed point.
        JfxAnnotationNode again = JfxTreeParser.parse(new StringReader(WRITTEN), JfxReadConstraints.DEFAULT);
        assertEquals(WRITTEN, new JfxTreeWriter().writeAsString(again));
    }

    @Test
    void parseErrorsNameTheirLineAndColumn() {
        String[][] cases = {
            { "@A {\n  x = \"1\"\n", "Expected '}' at line 3, column 1" },
            { "@A {\n  x = \"a\\n\"\n}", "Bad escape '\\n' at line 2, column 10" },
            { "@A { x = \"1\"\n x = \"2\" }", "Duplicate property 'x' at line 2, column 2" },
            { "@A\n@B", "Unexpected content after the root annotation at line 2, column 1" },
            { " \n ", "Empty document at line 2, column 2" },
            { "@A(\"x", "Missing closing quote at line 1, column 6" },
        };
        for (String[] c : cases) {
            JfxParseException e = assertThrows(JfxParseException.class,
                    () -> JfxTreeParser.parse(c[0], JfxReadConstraints.DEFAULT));
            assertEquals(c[1], e.getMessage());
        }
    }

    @Test
    void refusesADocumentLongerThanTheConstraints() {
        JfxParseException e = assertThrows(JfxParseException.class,
                () -> JfxTreeParser.parse(new StringReader("@Window {\n}"), new JfxReadConstraints(10, 10)));
        assertEquals("Document longer than 10 characters at line 2, column 1", e.getMessage());
    }

    @Test
    void generatorLeavesAHandedWriterOpenUnlessToldToClose() throws Exception {
        BufferedWriter writer = new BufferedWriter(new StringWriter());
        try (JfxGenerator generator = new JfxFactory(StandardCharsets.UTF_8, false).createGenerator(writer)) {
            new JfxTreeWriter().write(generator, JfxAnnotationNode.builder("A").build());
        }
        // BufferedWriter throws IOException on a write after close, so this line passing shows the
        // generator only flushed the writer.
        writer.write("still open");
        writer.flush();
    }
}
