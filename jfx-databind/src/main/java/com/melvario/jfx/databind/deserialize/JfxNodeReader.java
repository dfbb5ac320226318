/*
 * Reads the child annotations of a node that fill one declared child slot of a class, picking them
 * by annotation name and binding each through the shared object reader. A collection slot yields a
 * list of every matching child in document order. A single slot binds only the first match, or
 * yields null when there is none. Each child gets its own path that extends the parent's, so
 * errors deep in the tree show the full route.
 */
package com.melvario.jfx.databind.deserialize;

import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.JfxBindPath;
import com.melvario.jfx.databind.introspect.JfxAnnotationDefinition;
import com.melvario.jfx.databind.introspect.JfxClassDefinition;
import com.melvario.jfx.databind.introspect.JfxIntrospector;

import java.util.ArrayList;
import java.util.List;

public final class JfxNodeReader {

	private final JfxObjectReader objectReader;
	private final JfxIntrospector introspector;

	public JfxNodeReader(JfxObjectReader objectReader, JfxIntrospector introspector) {
		this.objectReader = objectReader;
		this.introspector = introspector;
	}

	/**
	 * 从 parent 节点中读取 childDef 指定的子节点,返回实例、List 或 null。
	 */	
	public Object readChildren(JfxAnnotationNode parent, JfxAnnotationDefinition childDef,
			JfxBindPath parentPath) {

		// Filtering keeps document order, so list elements appear in the order the children were
		// written.
		List<JfxAnnotationNode> matching = parent.getChildren().stream()
				.filter(c -> c.getName().equals(childDef.annotationName())).toList();

		// A collection slot always gets a list; with no matching children the list is empty, not
		// null.
		if (childDef.collection()) {
			return readList(matching, childDef, parentPath);
		}

		if (matching.isEmpty()) {
			return null;
		}
		// Later matches are ignored: with two @address children for a single slot, only the first
		// is bound.
		return readOne(matching.get(0), childDef, parentPath);
	}

	private List<Object> readList(List<JfxAnnotationNode> nodes, JfxAnnotationDefinition childDef,
			JfxBindPath parentPath) {
		
		// The element type is introspected once for the whole list, not once per child.
		JfxClassDefinition elementDef = introspector.introspect(childDef.elementType());
		
		List<Object> result = new ArrayList<>(nodes.size());
		for (JfxAnnotationNode child : nodes) {
			JfxBindPath childPath = parentPath.child(child.getName(), child.getArgument());
			result.add(objectReader.read(child, elementDef, childPath));
		}
		return result;
	}

	private Object readOne(JfxAnnotationNode child,
            JfxAnnotationDefinition childDef,
            JfxBindPath parentPath) {
		JfxClassDefinition elementDef = introspector.introspect(childDef.elementType());
		JfxBindPath childPath = parentPath.child(child.getName(), child.getArgument());
		return objectReader.read(child, elementDef, childPath);
	}
}
