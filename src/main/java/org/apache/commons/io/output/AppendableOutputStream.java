/*
 * Turns an OutputStream into writes on an Appendable, passing each written value on as one
 * character.
 */
package org.apache.commons.io.output;

import java.io.IOException;
import java.io.OutputStream;

public class AppendableOutputStream<T extends Appendable> extends OutputStream
{
	private final T appendable;

	public AppendableOutputStream(T appendable)
	{
		this.appendable = appendable;
	}

	public T getAppendable() {
		return this.appendable;
	}

	public void write(int character)
		throws IOException
	{
		// The cast keeps the low 16 bits, with no charset decoding.
		this.appendable.append((char)character);
	}
}
