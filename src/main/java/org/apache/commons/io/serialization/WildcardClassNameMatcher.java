/*
 * Matches class names against one wildcard pattern, where '?' stands for one character and '*' for
 * any run.
 */
package org.apache.commons.io.serialization;

import org.apache.commons.io.FilenameUtils;

final class WildcardClassNameMatcher implements ClassNameMatcher{
    private final String pattern;

    public WildcardClassNameMatcher(String pattern){
        this.pattern = pattern;
    }

    public boolean matches(String name){return FilenameUtils.wildcardMatch(name, this.pattern);}
}
