/*
 * Turns JFX text into Java objects and back. Reading parses the source into an annotation node
 * tree under the configured read constraints and hands the root node to the deserializer. Writing
 * turns a value into a tree with the serializer and writes it through a tree writer. The config,
 * deserializer and serializer are fixed at construction. copy and copyWith build a new mapper
 * instead of changing this one.
 */
package com.melvario.jfx.databind;

import com.melvario.jfx.core.io.JfxFactory;
import com.melvario.jfx.core.io.JfxGenerator;
import com.melvario.jfx.core.io.JfxTreeParser;
import com.melvario.jfx.core.io.JfxTreeWriter;
import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.deserialize.JfxDeserializer;
import com.melvario.jfx.databind.serialize.JfxSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.UnaryOperator;

public final class JfxMapper {

	private final JfxMapperConfig config;
	private final JfxDeserializer deserializer;
	private final JfxSerializer serializer;

	public JfxMapper() {
		this(JfxMapperConfig.DEFAULT);
	}

	public JfxMapper(JfxMapperConfig config) {
		// A null config falls back to DEFAULT, and the deserializer and serializer both receive
		// the same resolved config.
		this.config = (config != null) ? config : JfxMapperConfig.DEFAULT;
		this.deserializer = new JfxDeserializer(this.config);
		this.serializer = new JfxSerializer(this.config);
	}

	public JfxMapperConfig getConfig() {
		return config;
	}

	public JfxMapper copy() {
		return new JfxMapper(config);
	}

	/**
	 * toBuilder fills the builder with this mapper's current settings, so the mutator only has to
	 * change what differs. The result is a separate mapper, and this one keeps its config.
	 */
	public JfxMapper copyWith(UnaryOperator<JfxMapperConfig.Builder> mutator) {
		return new JfxMapper(mutator.apply(config.toBuilder()).build());
	}

	// ── 读取 ──

	public <T> T readValue(String jfx, Class<T> type) {
		// The parse step applies the configured read constraints before any binding happens.
		JfxAnnotationNode root = JfxTreeParser.parse(jfx, config.readConstraints());
		return deserializer.readValue(root, type);
	}

	public <T> T readValue(Reader reader, Class<T> type) {
		if (reader == null) {
			throw new IllegalArgumentException("reader must not be null");
		}
		JfxAnnotationNode root = JfxTreeParser.parse(reader, config.readConstraints());
		return deserializer.readValue(root, type);
	}

	public <T> T readValue(InputStream inputStream, Class<T> type) {
		if (inputStream == null) {
			throw new IllegalArgumentException("inputStream must not be null");
		}
		// The bytes are always decoded as UTF-8.
		Reader reader = new InputStreamReader(inputStream, StandardCharsets.UTF_8);
		return readValue(reader, type);
	}

	public <T> T readValue(JfxAnnotationNode root, Class<T> type) {
		if (root == null) {
			throw new IllegalArgumentException("root must not be null");
		}
		return deserializer.readValue(root, type);
	}

	public <T> T readValue(Path path, Class<T> type) {
		// try-with-resources closes the file reader even when binding throws. I/O failures are
		// rethrown as IllegalArgumentException together with the path.
		try (Reader r = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
			return readValue(r, type);
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot read file: " + path, e);
		}
	}

	// ── 写出 ──

	public JfxAnnotationNode valueToTree(Object value) {
		return serializer.valueToTree(value);
	}

	public String writeValueAsString(Object value) {
		// A new tree writer is made for each call, so the mapper keeps no writer state between
		// writes.
		return new JfxTreeWriter().writeAsString(valueToTree(value));
	}

	public void writeValue(Path path, Object value) {
		new JfxTreeWriter().write(valueToTree(value), path);
	}

	public void writeValue(Writer writer, Object value) {
		if (writer == null) {
			throw new IllegalArgumentException("writer must not be null");
		}
		// The value is turned into a tree before the generator is opened, so a serialization
		// failure happens before anything is written.
		JfxAnnotationNode root = valueToTree(value);
		JfxFactory factory = new JfxFactory(StandardCharsets.UTF_8, false);
		try (JfxGenerator generator = factory.createGenerator(writer)) {
			new JfxTreeWriter().write(generator, root);
			// The generator is flushed before try-with-resources closes it, so buffered output
			// reaches the writer.
			generator.flush();
		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot write JFX", e);
		}
	}
}
