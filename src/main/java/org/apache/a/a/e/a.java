package org.apache.a.a.e;

import java.io.IOException;
import java.io.OutputStream;

public class a<T extends Appendable> extends OutputStream
{
	private final T a;

	public a(T appendable)
	{
		this.a = appendable;
	}

	public T a() {
		return this.a;
	}

	/**
	 * Each call appends one char cast from the int, with no charset decoding, so multi-byte text
	 * is not reassembled.
	 */
	public void write(int character)
		throws IOException
	{
		this.a.append((char)character);
	}
}
