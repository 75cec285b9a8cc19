/*
 * Lets a type carry permission strings that are kept at runtime for reflection to read.
 */
package me.kyle.plotz.util.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Permissions {

    String[] permissions() default {""};

}
