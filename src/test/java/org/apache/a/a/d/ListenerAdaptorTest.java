package org.apache.a.a.d;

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
        a listener = new b() {
            @Override
            public void c(File file) {
                seen.add(file);
            }

            @Override
            public void a(d observer) {
                seen.add(observer);
            }
        };
        File file = new File("status.jpg");
        d observer = new d(new File("."));
        listener.a(file);
        listener.b(file);
        listener.c(file);
        listener.d(file);
        listener.e(file);
        listener.f(file);
        listener.a(observer);
        listener.b(observer);
        assertEquals(Arrays.asList(file, observer), seen);
    }
}
