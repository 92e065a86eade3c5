package org.apache.a.a.d;

import java.io.File;

import org.apache.commons.io.monitor.FileAlterationObserver;

/**
 * The observer that the callbacks of {@link a} name: commons-io's FileAlterationObserver.
 */
public class d extends FileAlterationObserver
{
	public d(File directory)
	{
		super(directory);
	}
}
