package org.apache.a.a.d;

import java.io.File;

/** 
 Receives callbacks for files and for a {@link d}.
 */
public interface a
{
	public void a(File file);

	public void b(File file);

	public void c(File file);

	public void d(File file);

	public void e(File file);

	public void f(File file);

	public void a(d source);

	public void b(d source);
}
