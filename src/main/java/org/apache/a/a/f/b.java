package org.apache.a.a.f;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

final class b
	implements a
{
	private final Set<String> a;

	public b(String... names)
	{
		// The names are copied into a set at construction, so duplicates collapse and matching is
		// exact and case-sensitive.
		this.a = Collections.unmodifiableSet(new HashSet(Arrays.asList(names)));
	}

	public boolean a(String name)
	{
		return this.a.contains(name);
	}
}
