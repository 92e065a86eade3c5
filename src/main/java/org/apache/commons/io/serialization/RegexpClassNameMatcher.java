/*
 * Matches class names against a regular expression, and the whole name must match. A null Pattern
 * is refused when the matcher is built, and an invalid regex string fails in Pattern.compile.
 */
package org.apache.commons.io.serialization;

import java.util.regex.Pattern;

final class RegexpClassNameMatcher
	implements ClassNameMatcher
{
	private final Pattern pattern;

	public RegexpClassNameMatcher(String regex)
	{
		this(Pattern.compile(regex));
	}

	public RegexpClassNameMatcher(Pattern pattern)
	{
		if (pattern == null) {
			throw new IllegalArgumentException("Null pattern");
		}
		this.pattern = pattern;
	}

	public boolean matches(String name)
	{
		return this.pattern.matcher(name).matches();
	}
}
