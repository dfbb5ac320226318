/*
 * Binds the JFX document at the path given as the first argument to a Window and its buttons, and
 * prints what was read. It then sets the width to 1024 and prints the mapper's JFX text for the
 * changed object. Last, it prints what the formatter returns for the same file. The changed width
 * appears only in the object and in the printed text; main itself writes nothing to the file.
 */
import com.melvario.jfx.annotations.JfxArgument;
import com.melvario.jfx.annotations.JfxNode;
import com.melvario.jfx.annotations.JfxRoot;
import com.melvario.jfx.databind.JfxMapper;
import com.melvario.jfx.tools.JfxFormatter;

import java.nio.file.Path;
import java.util.List;

/**
 * Reads a window from a JFX file, changes it, writes it back as JFX, and formats the file.
 */
public class Example {

    @JfxRoot("Window")
    public static class Window {
        @JfxArgument
        public String id;
        public String title;
        public int width;
        public boolean resizable;
        public List<Button> buttons;
    }

    @JfxNode("Button")
    public static class Button {
        @JfxArgument
        public String id;
        public String text;
    }

    public static void main(String[] args) {
        // With no argument, args[0] throws ArrayIndexOutOfBoundsException before anything is read.
        Path file = Path.of(args[0]);
        JfxMapper mapper = new JfxMapper();

        Window window = mapper.readValue(file, Window.class);
        System.out.println("Read: window " + window.id + ", title " + window.title + ", width " + window.width
                + ", resizable " + window.resizable + ", " + window.buttons.size() + " buttons");

        // Only the in-memory object changes here; the file keeps its own width.
        window.width = 1024;
        System.out.println("Written with width 1024:");
        System.out.print(mapper.writeValueAsString(window));

        System.out.println("The file formatted:");
        System.out.print(JfxFormatter.format(file));
    }
}
