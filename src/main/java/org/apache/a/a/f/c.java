package org.apache.a.a.f;

import java.util.regex.Pattern;

final class c
	implements a
{
	private final Pattern a;

	public c(String regex)
	{
		// Pattern.compile throws PatternSyntaxException on a malformed regex before the null check
		// runs.
		this(Pattern.compile(regex));
	}

	public c(Pattern pattern)
	{
		if (pattern == null) {
			throw new IllegalArgumentException("Null pattern");
		}
		this.a = pattern;
	}

	public boolean a(String name)
	{
		// matches() requires the whole name to match, not just a substring.
		return this.a.matcher(name).matches();
	}
}
