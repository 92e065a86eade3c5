/*
 * Implements every callback of FileAlterationListener as a no-op, so a subclass overrides only the
 * file, directory, start or stop events it needs.
 */
package org.apache.commons.io.monitor;

import java.io.File;

public class FileAlterationListenerAdaptor
	implements FileAlterationListener
{
	public void onDirectoryCreate(File directory)
	{
	}

	public void onDirectoryChange(File directory)
	{
	}

	public void onDirectoryDelete(File directory)
	{
	}

	public void onFileCreate(File file)
	{
	}

	public void onFileChange(File file)
	{
	}

	public void onFileDelete(File file)
	{
	}

	public void onStart(FileAlterationObserver observer)
	{
	}

	public void onStop(FileAlterationObserver observer)
	{
	}
}
