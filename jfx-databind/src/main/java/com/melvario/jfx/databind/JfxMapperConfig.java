/*
 * Immutable settings shared by reading and writing. They hold the root annotation name, whether
 * unknown properties or unknown children fail a read, the property naming style, and the parser
 * read constraints. Instances are made only through Builder. toBuilder copies every field back
 * into a new builder, so a variant can be built without changing the original. A null naming style
 * or null constraints become IDENTICAL and JfxReadConstraints.DEFAULT.
 */
package com.melvario.jfx.databind;

import com.melvario.jfx.core.JfxReadConstraints;

public final class JfxMapperConfig {

	/**
	 * Built from a fresh Builder: root name null, both fail flags false, IDENTICAL naming and the
	 * default read constraints.
	 */
	public static final JfxMapperConfig DEFAULT = new Builder().build();

	public enum PropertyNaming {
		IDENTICAL, LOWER_CAMEL, SNAKE_CASE
	}

	private final String rootAnnotationName;
	private final boolean failOnUnknownProperty;
	private final boolean failOnUnknownChild;
	private final PropertyNaming propertyNaming;
	private final JfxReadConstraints readConstraints;

	private JfxMapperConfig(String rootAnnotationName, boolean failOnUnknownProperty, boolean failOnUnknownChild,
			PropertyNaming propertyNaming, JfxReadConstraints readConstraints) {
		this.rootAnnotationName = rootAnnotationName;
		this.failOnUnknownProperty = failOnUnknownProperty;
		this.failOnUnknownChild = failOnUnknownChild;
		// Builder.propertyNaming accepts null, so the default is applied again here.
		this.propertyNaming = propertyNaming != null ? propertyNaming : PropertyNaming.IDENTICAL;
		this.readConstraints = readConstraints != null ? readConstraints : JfxReadConstraints.DEFAULT;
	}

	public String rootAnnotationName() {
		return rootAnnotationName;
	}

	public boolean failOnUnknownProperty() {
		return failOnUnknownProperty;
	}

	public boolean failOnUnknownChild() {
		return failOnUnknownChild;
	}

	public PropertyNaming propertyNaming() {
		return propertyNaming;
	}

	public JfxReadConstraints readConstraints() {
		return readConstraints;
	}

	public static Builder builder() {
		return new Builder();
	}

	public Builder toBuilder() {
		return builder().rootAnnotationName(rootAnnotationName).failOnUnknownProperty(failOnUnknownProperty)
				.failOnUnknownChild(failOnUnknownChild).propertyNaming(propertyNaming)
				.readConstraints(readConstraints);
	}

	/**
	 * Each setter returns the builder for chaining. Every call to build makes a new config from
	 * the builder's current values.
	 */
	public static final class Builder {
		private String rootAnnotationName;
		private boolean failOnUnknownProperty;
		private boolean failOnUnknownChild;
		private PropertyNaming propertyNaming = PropertyNaming.IDENTICAL;
		private JfxReadConstraints readConstraints = JfxReadConstraints.DEFAULT;

		public Builder rootAnnotationName(String name) {
			this.rootAnnotationName = name;
			return this;
		}

		public Builder failOnUnknownProperty(boolean v) {
			this.failOnUnknownProperty = v;
			return this;
		}

		public Builder failOnUnknownChild(boolean v) {
			this.failOnUnknownChild = v;
			return this;
		}

		public Builder propertyNaming(PropertyNaming n) {
			this.propertyNaming = n;
			return this;
		}

		public Builder readConstraints(JfxReadConstraints c) {
			// A null value is replaced right away, so the builder never holds null constraints.
			this.readConstraints = (c != null) ? c : JfxReadConstraints.DEFAULT;
			return this;
		}

		public JfxMapperConfig build() {
			return new JfxMapperConfig(rootAnnotationName, failOnUnknownProperty, failOnUnknownChild, propertyNaming,
					readConstraints);
		}
	}
}
