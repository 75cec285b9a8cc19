/*
 * The four horizontal compass directions as enum constants.
 */
package me.kyle.plotz.eun;

public enum Direction {

	NORTH, SOUTH, EAST, WEST;
	
}
