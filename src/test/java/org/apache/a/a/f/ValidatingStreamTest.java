package org.apache.a.a.f;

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

    private static d stream() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(LIST);
        }
        return new d(new ByteArrayInputStream(bytes.toByteArray()));
    }

    private static void assertRefused(d stream) throws Exception {
        try {
            stream.readObject();
            fail("read a refused class");
        } catch (InvalidClassException expected) {
            assertEquals("Class name not accepted: java.util.ArrayList", expected.getMessage());
        }
    }

    @Test
    public void readsAnObjectWhoseClassIsAccepted() throws Exception {
        assertEquals(LIST, stream().a(ArrayList.class).readObject());
    }

    @Test
    public void acceptsByRegexWildcardOrMatcher() throws Exception {
        assertEquals(LIST, stream().a(Pattern.compile("java\\.util\\..*List")).readObject());
        assertEquals(LIST, stream().a(new String[] {"java.util.Array*"}).readObject());
        assertEquals(LIST, stream().a(new a() {
            @Override
            public boolean a(String name) {
                return name.endsWith("List");
            }
        }).readObject());
    }

    @Test
    public void refusesARejectMatchEvenWhenAcceptedAndAnUnlistedClass() throws Exception {
        assertRefused(stream().a(ArrayList.class).b("java.util.*"));
        assertRefused(stream().a(new String[] {"java.util.Hash*"}));
        assertRefused(stream());
    }
}
