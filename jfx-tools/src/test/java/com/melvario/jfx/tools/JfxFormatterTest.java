/*
 * Tests that JfxFormatter returns a file's content in the canonical layout, with four-space
 * indents and one item per line. It also checks that a broken file raises the parser's error with
 * its position.
 */
package com.melvario.jfx.tools;

import com.melvario.jfx.core.io.JfxParseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

class JfxFormatterTest {

    @Test
    void formatsAValidFileAndRefusesABrokenOne(@TempDir Path dir) throws Exception {
        Path messy = Files.writeString(dir.resolve("messy.jfx"),
                "@Window(\"main\"){\n  title=\"Hi\"\n      @Button(\"ok\")  {text = \"OK\"}}");
        assertEquals("@Window(\"main\") {\n    title = \"Hi\"\n    @Button(\"ok\") {\n        text = \"OK\"\n    }\n}\n",
                JfxFormatter.format(messy));

        Path broken = Files.writeString(dir.resolve("broken.jfx"), "@Window {\n    title \"Hi\"\n}");
        JfxParseException e = assertThrows(JfxParseException.class, () -> JfxFormatter.format(broken));
        // In "    title \"Hi\"", the space at column 10 is skipped, and the quote at column 11 is
        // found where '=' was expected.
        assertEquals("Expected '=' at line 2, column 11", e.getMessage());
    }
}
