/*
 * Deserializes objects and checks each class name in the stream against accept and reject lists
 * before that class is loaded. ObjectInputStream calls resolveClass for each class descriptor,
 * which hands the name to validateClassName. Unless the name passes, validateClassName throws
 * through invalidClassNameFound. The accept and reject overloads add regex, full-name, wildcard or
 * custom matchers and return this, so calls can be chained. Matchers should be added before
 * readObject runs. When the accept list is empty, every class is refused.
 */
package org.apache.commons.io.serialization;

import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ValidatingObjectInputStream extends ObjectInputStream {
    private final List<ClassNameMatcher> acceptMatchers;
    private final List<ClassNameMatcher> rejectMatchers;

    public ValidatingObjectInputStream(InputStream stream)
            throws IOException
    {
        super(stream);
        this.acceptMatchers = new ArrayList();
        this.rejectMatchers = new ArrayList();
    }

    // Rejects the name when a reject matcher matches it or no accept matcher does.
    private void validateClassName(String name) throws InvalidClassException {
        boolean accepted = false;
        // The reject list is checked first, so a name matched by both lists is refused.
        for (ClassNameMatcher matcher: this.rejectMatchers) {
            if (matcher.matches(name)){
                // This relies on invalidClassNameFound throwing. If an override returns normally,
                // checking goes on to the accept list and can still accept the name.
                invalidClassNameFound(name);
            }

        }
        for (ClassNameMatcher matcher: this.acceptMatchers) {
            if (matcher.matches(name)) {
                accepted = true;
                break;

            }
        }

        // If no accept matcher was ever added, accepted stays false and every class name ends up
        // here.
        if (!accepted)
            invalidClassNameFound(name);
    }

    public ValidatingObjectInputStream accept(Pattern pattern)
    {
        this.acceptMatchers.add(new RegexpClassNameMatcher(pattern));
        return this;
    }

    public ValidatingObjectInputStream accept(ClassNameMatcher matcher)
    {
        this.acceptMatchers.add(matcher);
        return this;
    }

    public ValidatingObjectInputStream accept(Class<?>... classes)
    {
        for (Class type : classes) {
            this.acceptMatchers.add(new FullClassNameMatcher(type.getName()));
        }
        return this;
    }

    public ValidatingObjectInputStream accept(String... names)
    {
        for (String str: names) {
            this.acceptMatchers.add(new WildcardClassNameMatcher(str));
        }
        return this;
    }

    /**
     * Hook for subclasses to change how a refused name is reported; by default it throws
     * InvalidClassException with the name in the message.
     */
    protected void invalidClassNameFound(String name)
            throws InvalidClassException
    {
        throw new InvalidClassException("Class name not accepted: " + name);
    }

    public ValidatingObjectInputStream reject(Pattern pattern)
    {
        this.rejectMatchers.add(new RegexpClassNameMatcher(pattern));
        return this;
    }

    public ValidatingObjectInputStream reject(ClassNameMatcher matcher)
    {
        this.rejectMatchers.add(matcher);
        return this;
    }

    public ValidatingObjectInputStream reject(Class<?>... classes)
    {
        for (Class type : classes) {
            this.rejectMatchers.add(new FullClassNameMatcher(type.getName()));
        }
        return this;
    }

    public ValidatingObjectInputStream reject(String... names)
    {
        for (String str : names) {
            this.rejectMatchers.add(new WildcardClassNameMatcher(str));
        }
        return this;
    }

    protected Class<?> resolveClass(ObjectStreamClass streamClass)
            throws IOException, ClassNotFoundException
    {
        // Validation runs before super.resolveClass, so a refused class is never loaded through
        // this stream.
        validateClassName(streamClass.getName());
        return super.resolveClass(streamClass);
    }
}
