/*
 * Runtime-visible annotation for command classes. It holds modifier flags, empty by default, and a
 * usage string, and AnnotationUtils reads it reflectively.
 */
package me.kyle.plotz.commands.utils.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Command {
	
	public static enum Modifier {
		NOINDEX, NOPERMISSION, NOWORLD, OPONLY, OTHERPERMISSION;
	}
	
	Modifier[] modifier() default {};
	
	String usage() default "Usage not specified";

}
