/*
 * Checks that AppendableOutputStream adds to the builder's existing text, turning each ASCII byte
 * of an array write and a single int write into one char.
 */
package org.apache.commons.io.output;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class AppendableStreamTest {

    @Test
    public void appendsEachByteAsAChar() throws Exception {
        StringBuilder text = new StringBuilder("> ");
        try (AppendableOutputStream<StringBuilder> out = new AppendableOutputStream<>(text)) {
            out.write("ok".getBytes("US-ASCII"));
            out.write('!');
        }
        assertEquals("> ok!", text.toString());
    }
}
