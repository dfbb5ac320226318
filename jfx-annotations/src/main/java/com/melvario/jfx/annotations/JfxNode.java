package com.melvario.jfx.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation that marks fxml nodes by the name they have in the fxml.
 */
@Target({ ElementType.TYPE })
@Retention(RetentionPolicy.RUNTIME)
public @interface JfxNode {

	/**
	 * Name of node that will be found in fxml scheme.
	 *
	 * @return the node name
	 */
	String value();
}
