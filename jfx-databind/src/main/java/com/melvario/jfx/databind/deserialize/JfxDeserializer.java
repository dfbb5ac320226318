/*
 * Starts binding a parsed tree to a Java type. It introspects the type, checks that the root
 * annotation name matches the annotation the type expects, then passes the whole tree to the
 * object reader with a path rooted at the root node. The introspector and object reader are
 * created once and share the same config.
 */
package com.melvario.jfx.databind.deserialize;

import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.JfxBindException;
import com.melvario.jfx.databind.JfxBindPath;
import com.melvario.jfx.databind.JfxMapperConfig;
import com.melvario.jfx.databind.introspect.JfxClassDefinition;
import com.melvario.jfx.databind.introspect.JfxIntrospector;

import java.util.Objects;

public final class JfxDeserializer {

	private final JfxMapperConfig config;
	private final JfxIntrospector introspector;
	private final JfxObjectReader objectReader;

	public JfxDeserializer(JfxMapperConfig config) {
		this.config = (config != null) ? config : JfxMapperConfig.DEFAULT;
		this.introspector = new JfxIntrospector(this.config);
		this.objectReader = new JfxObjectReader(this.config, introspector);
	}

	public <T> T readValue(JfxAnnotationNode root, Class<T> type) {
		Objects.requireNonNull(root, "root");
		Objects.requireNonNull(type, "type");

		JfxClassDefinition def = introspector.introspect(type, true);

		// A mismatch fails before any instance is created. For example, a root @user read as a
		// type that expects @account throws, with a path that points at the root.
		if (!root.getName().equals(def.annotationName())) {
			throw new JfxBindException(
					"Root @" + root.getName() + " does not match expected @" + def.annotationName(),
					type, JfxBindPath.root(root.getName(), root.getArgument()));
		}

		JfxBindPath path = JfxBindPath.root(root.getName(), root.getArgument());
		// type.cast checks the reader's untyped result against the requested class at runtime.
		return type.cast(objectReader.read(root, def, path));
	}
}
