/*
 * Serializes a one-element ArrayList into bytes and reads it back through
 * ValidatingObjectInputStream under different accept and reject rules. stream() makes a new stream
 * for every read, because each stream holds one written object and its own matchers.
 */
package org.apache.commons.io.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Pattern;

import org.junit.Test;

public class ValidatingStreamTest {

    private static final ArrayList<String> LIST = new ArrayList<>(Arrays.asList("x"));

    private static ValidatingObjectInputStream stream() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(LIST);
        }
        return new ValidatingObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
    }

    /**
     * The expected message comes from invalidClassNameFound. It names ArrayList because that is
     * the first class descriptor the stream resolves.
     */
    private static void assertRefused(ValidatingObjectInputStream stream) throws Exception {
        try {
            stream.readObject();
            fail("read a refused class");
        } catch (InvalidClassException expected) {
            assertEquals("Class name not accepted: java.util.ArrayList", expected.getMessage());
        }
    }

    @Test
    public void readsAnObjectWhoseClassIsAccepted() throws Exception {
        // Accepting ArrayList alone is enough, because the String element is written as a string
        // record and does not go through resolveClass.
        assertEquals(LIST, stream().accept(ArrayList.class).readObject());
    }

    @Test
    public void acceptsByRegexWildcardOrMatcher() throws Exception {
        // The regex must match the whole name java.util.ArrayList, the wildcard java.util.Array*
        // also covers it, and the custom matcher accepts any name ending in List.
        assertEquals(LIST, stream().accept(Pattern.compile("java\\.util\\..*List")).readObject());
        assertEquals(LIST, stream().accept(new String[] {"java.util.Array*"}).readObject());
        assertEquals(LIST, stream().accept(new ClassNameMatcher() {
            @Override
            public boolean matches(String name) {
                return name.endsWith("List");
            }
        }).readObject());
    }

    @Test
    public void refusesARejectMatchEvenWhenAcceptedAndAnUnlistedClass() throws Exception {
        // The reject wildcard wins over the exact accept, the Hash* wildcard does not cover
        // ArrayList, and a stream with no accept rule refuses every class.
        assertRefused(stream().accept(ArrayList.class).reject("java.util.*"));
        assertRefused(stream().accept(new String[] {"java.util.Hash*"}));
        assertRefused(stream());
    }
}
