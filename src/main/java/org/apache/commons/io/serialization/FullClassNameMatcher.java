/*
 * Matches class names by exact, case-sensitive equality against a fixed set of names given at
 * construction.
 */
package org.apache.commons.io.serialization;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class FullClassNameMatcher
	implements ClassNameMatcher
{
	private final Set<String> classesSet;

	public FullClassNameMatcher(String... names)
	{
		// Duplicate names collapse into one entry, and the wrapper stops later changes to the set.
		this.classesSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(names)));
	}

	public boolean matches(String name)
	{
		return this.classesSet.contains(name);
	}
}
