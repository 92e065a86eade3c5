/*
 * Decides whether a class name passes one rule, returning true on a match.
 */
package org.apache.commons.io.serialization;

public abstract interface ClassNameMatcher
{
	public abstract boolean matches(String name);
}
