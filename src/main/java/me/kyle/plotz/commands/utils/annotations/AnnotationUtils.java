package me.kyle.plotz.commands.utils.annotations;

import java.util.Arrays;

import me.kyle.plotz.commands.utils.PCommand;

public class AnnotationUtils {
	
	/**
	 * Returns true if the command as the Command annotation
	 * @param o The command
	 * @return Whether the command implemented the annotation
	 */
	public static boolean isAnnotationPresent(Object o) {
		return o.getClass().isAnnotationPresent(Command.class);
	}
	
	/**
	 * Returns whether the command is indexed, i.e. not marked with NOINDEX
	 * @param command the command
	 * @return whether it is indexed
	 */
	public static boolean isIndexed(PCommand command) {
		if(isAnnotationPresent(command)) {
			// Only the class-level annotation is read, so annotating a superclass or interface has
			// no effect here.
			Command a = command.getClass().getAnnotation(Command.class);
			// A command with no annotation, or with one that lacks NOINDEX, is indexed.
			return !Arrays.asList(a.modifier()).contains(Command.Modifier.NOINDEX);
		} else return true;
	}
	/**
	 * Gets the defined modifiers of the command
	 * @param o The command
	 * @return Array of the modifiers
	 */
	public static Command.Modifier[] getCommandModifiers(Object o) {
		if(isAnnotationPresent(o)) {
			Command c = o.getClass().getAnnotation(Command.class);
			return c.modifier();
		}
		// An unannotated object yields an empty array rather than null, so callers can search it
		// directly.
		return new Command.Modifier[0];
	}
	
	/**
	 * Returns whether the command's defined @Command contains the modifier
	 * @param o The command object
	 * @param m The modifier
	 * @return Whether it contains it
	 */
	public static boolean containsModifier(Object o, Command.Modifier m) {
		// Returns false for any object without the annotation, whatever modifier is asked for.
		return Arrays.asList(getCommandModifiers(o)).contains(m);
	}

}
