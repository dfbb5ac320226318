/*
 * Tests JfxMapper end to end against a fixture document and a matching class tree. Reading is
 * checked from a string, a reader, a stream, a file and a node tree, and writing must reproduce
 * the exact text. Further tests cover config-driven root names, key naming and depth limits, the
 * strict flags for unknown content, and the form of bind error messages. Window covers every field
 * kind the assertions check: argument, string, int, long, boolean, enum, renamed, ignored, a list
 * of child nodes and a single child node.
 */
package com.melvario.jfx.databind;

import com.melvario.jfx.annotations.JfxArgument;
import com.melvario.jfx.annotations.JfxIgnore;
import com.melvario.jfx.annotations.JfxNode;
import com.melvario.jfx.annotations.JfxProperty;
import com.melvario.jfx.annotations.JfxRoot;
import com.melvario.jfx.core.JfxReadConstraints;
import com.melvario.jfx.core.io.JfxParseException;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

public class JfxMapperTest {

    public enum Mode { LIGHT, DARK }

    @JfxRoot("Window")
    public static class Window {
        /**
         * assertWindow expects this field to hold the root's argument, "main".
         */
        @JfxArgument
        public String id;
        public String title;
        public int width;
        public long size;
        public boolean visible;
        public Mode mode;
        /**
         * The document uses the key "bg", and the test expects it to land in background.
         */
        @JfxProperty("bg")
        public String background;
        /**
         * assertWindow expects "kept" after reading, and the written form in WINDOW has no cache
         * line.
         */
        @JfxIgnore
        public String cache = "kept";
        public List<Button> buttons;
        public Menu menu;
        // Simple and platform values outside properties have no node form and are left out.
        public List<String> notes = List.of("n");
        public Double ratio = 0.5;
        public double scale = 1.5;
    }

    @JfxNode("Button")
    public static class Button {
        public String id;
        public String text;
    }

    @JfxNode("Menu")
    public static class Menu {
        public String id;
    }

    public static class Settings {
        public String name;
        public int maxWidth;
    }

    static final String WINDOW = """
            @Window("main") {
                title = "Say \\"hi\\""
                width = "800"
                size = "5000000000"
                visible = "true"
                mode = "DARK"
                bg = "blue"
                @Button("ok") {
                    text = "OK"
                }
                @Button("cancel")
                @Menu("file")
            }
            """;

    private final JfxMapper mapper = new JfxMapper();

    private static void assertWindow(Window w) {
        assertEquals("main", w.id);
        assertEquals("Say \"hi\"", w.title);
        assertEquals(800, w.width);
        assertEquals(5_000_000_000L, w.size);
        assertEquals(true, w.visible);
        assertEquals(Mode.DARK, w.mode);
        assertEquals("blue", w.background);
        assertEquals("kept", w.cache);
        assertEquals(2, w.buttons.size());
        assertEquals("ok", w.buttons.get(0).id);
        assertEquals("OK", w.buttons.get(0).text);
        assertEquals("cancel", w.buttons.get(1).id);
        assertNull(w.buttons.get(1).text);
        assertEquals("file", w.menu.id);
    }

    @Test
    void readsFromEverySource(@TempDir Path dir) throws Exception {
        Path file = Files.writeString(dir.resolve("w.jfx"), WINDOW);
        // Newlines become spaces and four-space runs vanish, so the whole document is read from
        // one line.
        assertWindow(mapper.readValue(WINDOW.replace("\n", " ").replace("    ", ""), Window.class));
        assertWindow(mapper.readValue(new StringReader(WINDOW), Window.class));
        assertWindow(mapper.readValue(new ByteArrayInputStream(WINDOW.getBytes(StandardCharsets.UTF_8)), Window.class));
        assertWindow(mapper.readValue(file, Window.class));
        // Goes object to tree and back to object, checking that valueToTree keeps everything
        // assertWindow needs.
        assertWindow(mapper.readValue(mapper.valueToTree(mapper.readValue(WINDOW, Window.class)), Window.class));
    }

    @Test
    void writesTheWrittenFormThatReadsBack(@TempDir Path dir) throws Exception {
        Window window = mapper.readValue(WINDOW, Window.class);
        // The exact match requires properties in field order, no lines for cache, notes, ratio or
        // scale, and a bodiless @Button("cancel").
        assertEquals(WINDOW, mapper.writeValueAsString(window));

        BufferedWriter writer = new BufferedWriter(new StringWriter());
        mapper.writeValue(writer, window);
        // Writing after writeValue would throw if the mapper had closed the writer it was handed.
        writer.write("still open");
        writer.flush();

        Path file = dir.resolve("out.jfx");
        mapper.writeValue(file, window);
        assertEquals(WINDOW, Files.readString(file));
        assertWindow(mapper.readValue(file, Window.class));
    }

    @Test
    void settingsNameTheRootAndKeysAndLimitDepth() {
        // With SNAKE_CASE, the field maxWidth maps to the key max_width, and the root must be
        // named Config.
        JfxMapper snake = new JfxMapper(JfxMapperConfig.builder().rootAnnotationName("Config")
                .propertyNaming(JfxMapperConfig.PropertyNaming.SNAKE_CASE).build());
        String doc = "@Config(\"a\") {\n    max_width = \"3\"\n}\n";
        Settings settings = snake.readValue(doc, Settings.class);
        assertEquals(3, settings.maxWidth);
        assertEquals(doc, snake.writeValueAsString(settings));

        // copyWith gives a new mapper; the assertion on the default constraints below shows the
        // original is unchanged.
        JfxMapper shallow = mapper.copyWith(b -> b.readConstraints(new JfxReadConstraints(2, 1000)));
        String deep = "@Window { @Button { @Deep } }";
        JfxParseException e = assertThrows(JfxParseException.class, () -> shallow.readValue(deep, Window.class));
        // @Deep is level 3 against a limit of 2. Its '@' is at index 20, so the error names column
        // 21.
        assertEquals("Nesting deeper than 2 levels at line 1, column 21", e.getMessage());
        assertEquals(JfxReadConstraints.DEFAULT, mapper.getConfig().readConstraints());
        // The same document reads without error under the default limit.
        mapper.readValue(deep, Window.class);
    }

    @Test
    void strictReadingFailsOnlyWhenItsFlagIsOn() {
        // Window has no field named extra, and @Other matches no field.
        String doc = "@Window(\"m\") { extra = \"1\" @Other }";
        // With both strict flags off, unknown content is skipped without error.
        mapper.readValue(doc, Window.class);

        JfxMapper strictProperty = mapper.copyWith(b -> b.failOnUnknownProperty(true));
        JfxBindException e = assertThrows(JfxBindException.class, () -> strictProperty.readValue(doc, Window.class));
        // A bind path joins steps with " > ": an annotation with its argument, then the property
        // key in quotes.
        assertEquals("@Window(\"m\") > property \"extra\"", e.getBindPath());

        JfxMapper strictChild = mapper.copyWith(b -> b.failOnUnknownChild(true));
        e = assertThrows(JfxBindException.class, () -> strictChild.readValue(doc, Window.class));
        assertEquals("@Window(\"m\") > @Other", e.getBindPath());
        assertFalse(mapper.getConfig().failOnUnknownChild());
    }

    @Test
    void bindErrorsNameTheValueThePathAndTheType() {
        // Each row gives a field, a value it cannot take, and the start of the expected message.
        String[][] cases = {
            { "width", "wide", "Invalid integer: wide" },
            { "size", "huge", "Invalid long: huge" },
            { "visible", "maybe", "Invalid boolean: maybe" },
            { "mode", "LOUD", "Unknown enum constant Mode.LOUD" },
        };
        for (String[] c : cases) {
            // @Button("ok") has no braces, so the bad property that follows belongs to Window's
            // body. That is why the path names only the window.
            String doc = "@Window(\"main\") { @Button(\"ok\") " + c[0] + " = \"" + c[1] + "\" }";
            JfxBindException e = assertThrows(JfxBindException.class, () -> mapper.readValue(doc, Window.class));
            // Expected message layout: the description, then " (at " plus the path, then "[target
            // type: " plus the class name.
            assertEquals(c[2] + " (at @Window(\"main\") > property \"" + c[0] + "\") [target type: "
                    + Window.class.getName() + "]", e.getMessage());
            assertEquals(Window.class, e.getTargetType());
        }

        // The root is checked before any value is converted.
        JfxBindException e = assertThrows(JfxBindException.class,
                () -> mapper.readValue("@Dialog { width = \"wide\" }", Window.class));
        // The split drops the path and type suffix. The root name is compared before "width" would
        // fail to convert.
        assertEquals("Root @Dialog does not match expected @Window", e.getMessage().split(" \\(at")[0]);
        assertEquals("@Dialog", e.getBindPath());
    }
}
