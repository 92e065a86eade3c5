package org.apache.a.a.e;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppendableStreamTest {

    @Test
    public void appendsEachByteAsAChar() throws Exception {
        StringBuilder text = new StringBuilder("> ");
        try (a<StringBuilder> out = new a<>(text)) {
            out.write("ok".getBytes("US-ASCII"));
            out.write('!');
        }
        assertEquals("> ok!", text.toString());
    }
}
