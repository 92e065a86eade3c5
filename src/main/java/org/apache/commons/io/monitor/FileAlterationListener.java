/*
 * Declares six create, change and delete callbacks, three taking a directory and three taking a
 * file, plus onStart and onStop, which take the observer itself.
 */
package org.apache.commons.io.monitor;

import java.io.File;

/** 
 Receives callbacks for files and for a {@link FileAlterationObserver}.
 */
public interface FileAlterationListener
{
	public void onDirectoryCreate(File directory);

	public void onDirectoryChange(File directory);

	public void onDirectoryDelete(File directory);

	public void onFileCreate(File file);

	public void onFileChange(File file);

	public void onFileDelete(File file);

	public void onStart(FileAlterationObserver observer);

	public void onStop(FileAlterationObserver observer);
}
