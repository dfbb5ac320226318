/*
 * Binds one annotation node into a new instance of the class its definition describes. It reaches
 * child nodes through a JfxNodeReader that calls back into this reader. The steps run in a fixed
 * order: construct, set the argument field, convert and set each present property, run the
 * optional unknown-property and unknown-child checks, then bind the children. Reflection failures
 * become a JfxBindException with the class and path. Binding errors from deeper levels pass
 * through unchanged and keep their more exact path.
 */
package com.melvario.jfx.databind.deserialize;

import com.melvario.jfx.core.model.JfxAnnotationNode;
import com.melvario.jfx.databind.JfxBindException;
import com.melvario.jfx.databind.JfxBindPath;
import com.melvario.jfx.databind.JfxMapperConfig;
import com.melvario.jfx.databind.introspect.JfxAnnotationDefinition;
import com.melvario.jfx.databind.introspect.JfxClassDefinition;
import com.melvario.jfx.databind.introspect.JfxIntrospector;
import com.melvario.jfx.databind.introspect.JfxPropertyDefinition;
import com.melvario.jfx.databind.util.JfxTypeConverter;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class JfxObjectReader {

	private final JfxMapperConfig config;
	private final JfxIntrospector introspector;
	/**
	 * The node reader gets this reader as its callback, which is how nested children are bound
	 * recursively.
	 */
	private JfxNodeReader nodeReader;

	public JfxObjectReader(JfxMapperConfig config, JfxIntrospector introspector) {
		this.config = (config != null) ? config : JfxMapperConfig.DEFAULT;
		this.introspector = (introspector != null) ? introspector : new JfxIntrospector();
		this.nodeReader = new JfxNodeReader(this, this.introspector);
	}

	/**
	 * 将一个 JFX 属性节点反序列化为指定类型的 Java 对象。
	 */
	public Object read(
	        JfxAnnotationNode node,
	        JfxClassDefinition def,
	        JfxBindPath path) {

		try {
			// The class needs a no-argument constructor. Without one, the reflection error is
			// reported as a JfxBindException for this class and path.
			Object instance = def.javaClass().getDeclaredConstructor().newInstance();

			if (def.argumentField() != null) {
				// The node's argument is stored as a raw string with no conversion and may be
				// null.
				def.argumentField().set(instance, node.getArgument());
			}

			for (JfxPropertyDefinition prop : def.properties()) {
				// 若没有获取到属性值，则直接跳过，使用默认值
				String raw = node.getProperty(prop.jfxKey());
				if (raw == null) {
					continue;
				}
				// The converter receives the host class and the property's own path, so a bad
				// value for age is reported at a path such as @user > property "age".
				prop.field().set(
				        instance,
				        JfxTypeConverter.convert(
				                raw,
				                prop.fieldType(),
				                def.javaClass(),
				                path.property(prop.jfxKey())));
			}

			// The checks run after the properties are set but before the children are read. If a
			// check fails, the partly filled instance is thrown away.
			validateUnknownProperties(node, def, path);
			validateUnknownChildren(node, def, path);

			for (JfxAnnotationDefinition childDef : def.childNodes()) {
				Object value = nodeReader.readChildren(node, childDef, path);
				// A missing single child leaves the field at the value it had after construction.
				// A collection slot always yields a list, so it is always assigned.
				if (value != null) {
					childDef.hostField().set(instance, value);
				}
			}

			return instance;

		} catch (JfxBindException e) {
			// Rethrown as is, so an error from a nested child keeps the child's path instead of
			// being wrapped at every level.
			throw e;
		} catch (ReflectiveOperationException e) {
			throw new JfxBindException(
			        "Cannot create or populate " + def.javaClass().getName(),
			        def.javaClass(),
			        path,
			        e);
		}
	}

	/**
	 * 属性校验
	 * @param node 属性 DOM
	 * @param def 类定义
	 * @param path 绑定路径
	 */
	private void validateUnknownProperties(
	        JfxAnnotationNode node,
	        JfxClassDefinition def,
	        JfxBindPath path) {
		// This check runs only when failOnUnknownProperty is set; otherwise extra properties are
		// ignored silently.
		if (!config.failOnUnknownProperty()) {
			return;
		}
		Set<String> known = new HashSet<>();
		for (JfxPropertyDefinition prop : def.properties()) {
			known.add(prop.jfxKey());
		}
		// Only the first unknown key found is reported. With properties name and colour against
		// known keys name and color, the read fails at the path ... > property "colour".
		for (Map.Entry<String, String> entry : node.getProperties().entrySet()) {
			if (!known.contains(entry.getKey())) {
				throw new JfxBindException(
				        "Unknown property: " + entry.getKey(),
				        def.javaClass(),
				        path.property(entry.getKey()));
			}
		}
	}

	/**
	 * 子节点校验
	 * @param node 属性 DOM
	 * @param def 类定义
	 * @param path 绑定路径
	 */
	private void validateUnknownChildren(
	        JfxAnnotationNode node,
	        JfxClassDefinition def,
	        JfxBindPath path) {
		// This check runs only when failOnUnknownChild is set; otherwise children with no matching
		// slot are skipped.
		if (!config.failOnUnknownChild()) {
			return;
		}
		Set<String> known = new HashSet<>();
		for (JfxAnnotationDefinition child : def.childNodes()) {
			known.add(child.annotationName());
		}
		// The failing path extends the current path with the unknown child and its argument, so
		// the error points at that child.
		for (JfxAnnotationNode child : node.getChildren()) {
			if (!known.contains(child.getName())) {
				throw new JfxBindException(
				        "Unknown child @" + child.getName(),
				        def.javaClass(),
				        path.child(child.getName(), child.getArgument()));
			}
		}
	}

	/**
	 * Package-level access to the node reader that is paired with this object reader.
	 */
	JfxNodeReader nodeReader() {
		return nodeReader;
	}
}
