package org.apache.a.a.f;

public abstract interface a
{
	/**
	 * Returns true when the given class name satisfies this matcher's rule.
	 */
	public abstract boolean a(String name);
}
