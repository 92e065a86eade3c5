package org.apache.a.a.d;

import java.io.File;

/**
 * Every callback is a no-op, so a subclass overrides only the ones it needs.
 */
public class b
	implements a
{
	public void a(File file)
	{
	}

	public void b(File file)
	{
	}

	public void c(File file)
	{
	}

	public void d(File file)
	{
	}

	public void e(File file)
	{
	}

	public void f(File file)
	{
	}

	public void a(d source)
	{
	}

	public void b(d source)
	{
	}
}
