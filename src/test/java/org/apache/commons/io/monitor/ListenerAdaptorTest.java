/*
 * Checks that an anonymous subclass of FileAlterationListenerAdaptor receives only the two
 * callbacks it overrides, while the six it inherits do nothing.
 */
package org.apache.commons.io.monitor;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ListenerAdaptorTest {

    @Test
    public void aSubclassTakesOnlyTheCallbacksItOverrides() {
        final List<Object> seen = new ArrayList<>();
        FileAlterationListener listener = new FileAlterationListenerAdaptor() {
            @Override
            public void onDirectoryDelete(File file) {
                seen.add(file);
            }

            @Override
            public void onStart(FileAlterationObserver observer) {
                seen.add(observer);
            }
        };
        File file = new File("status.jpg");
        FileAlterationObserver observer = new FileAlterationObserver(new File("."));
        // All eight callbacks are fired in turn. The list must then hold exactly the file from
        // onDirectoryDelete followed by the observer from onStart, in that order.
        listener.onDirectoryCreate(file);
        listener.onDirectoryChange(file);
        listener.onDirectoryDelete(file);
        listener.onFileCreate(file);
        listener.onFileChange(file);
        listener.onFileDelete(file);
        listener.onStart(observer);
        listener.onStop(observer);
        assertEquals(Arrays.asList(file, observer), seen);
    }
}
