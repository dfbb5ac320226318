package com.melvario.jfx.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that set node properties during initialisation.
 * Can be used on class attributes.
 */
@Target({ ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface JfxProperty {

	/**
	 * String representation of property
	 *
	 * @return the property as a string
	 */
	String value();
}
