package org.apache.a.a.f;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class d extends ObjectInputStream {
    /**
     * Accept matchers; a name must satisfy at least one of them.
     */
    private final List<a> a;
    /**
     * Reject matchers; any match refuses the name even if an accept matcher also matches.
     */
    private final List<a> b;

    public d(InputStream stream)
            throws IOException
    {
        super(stream);
        this.a = new ArrayList();
        this.b = new ArrayList();
    }

    // Rejects the name when a reject matcher matches it or no accept matcher does.
    private void b(String name) throws InvalidClassException {
        boolean accepted = false;
        for (a matcher: this.b) {
            // Reject matchers are checked first, so rejection wins over acceptance.
            if (matcher.a(name)){
                a(name);
            }

        }
        for (a matcher: this.a) {
            if (matcher.a(name)) {
                accepted = true;
                break;

            }
        }

        // With no accept matcher added, every name ends up here and is refused.
        if (!accepted)
            a(name);
    }

    public d a(Pattern pattern)
    {
        this.a.add(new c(pattern));
        return this;
    }

    public d a(a matcher)
    {
        this.a.add(matcher);
        return this;
    }

    public d a(Class<?>... classes)
    {
        for (Class type : classes) {
            // getName gives the binary name, so a nested class is matched as "Outer$Inner".
            this.a.add(new b(type.getName()));
        }
        return this;
    }

    public d a(String... names)
    {
        for (String str: names) {
            this.a.add(new e(str));
        }
        return this;
    }

    /**
     * Refuses by throwing; a subclass that returns normally instead lets the name through to class
     * loading.
     */
    protected void a(String name)
            throws InvalidClassException
    {
        throw new InvalidClassException("Class name not accepted: " + name);
    }

    public d b(Pattern pattern)
    {
        this.b.add(new c(pattern));
        return this;
    }

    public d b(a matcher)
    {
        this.b.add(matcher);
        return this;
    }

    public d b(Class<?>... classes)
    {
        for (Class type : classes) {
            this.b.add(new b(type.getName()));
        }
        return this;
    }

    public d b(String... names)
    {
        for (String str : names) {
            this.b.add(new e(str));
        }
        return this;
    }

    protected Class<?> resolveClass(ObjectStreamClass streamClass)
            throws IOException, ClassNotFoundException
    {
        // The name is checked before super.resolveClass, so a refused class is never loaded.
        b(streamClass.getName());
        return super.resolveClass(streamClass);
    }
}
