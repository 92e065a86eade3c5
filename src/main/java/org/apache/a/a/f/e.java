package org.apache.a.a.f;

import org.apache.commons.io.FilenameUtils;

final class e implements a{
    private final String a;

    public e(String pattern){
        this.a = pattern;
    }

    /**
     * The checked name is passed first and the stored pattern second.
     */
    public boolean a(String name){return FilenameUtils.wildcardMatch(name, this.a);}
}
