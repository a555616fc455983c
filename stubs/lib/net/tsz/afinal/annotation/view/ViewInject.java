/*
 * Stand-in for afinal's view injection annotation (net.tsz.afinal is not served by any registry).
 * Only the members the app uses: the view id, and the names of the activity's public click and
 * item-click handlers. FinalActivity binds the fields after setContentView.
 */
package net.tsz.afinal.annotation.view;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
	int id();

	String click() default "";

	String itemClick() default "";
}
