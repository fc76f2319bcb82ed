/*
 * Mutable record of a named file's state, position and length; only the name is fixed, and
 * position and length start at 0.
 */
package com.yahoo.uda.yi13n.internal;

final public class FileState {
    public final String name;
    public YI13NFileState.State state;
    public int position = 0;
    public int length = 0;

    public FileState(String name, YI13NFileState.State state) {
        this.name = name;
        this.state = state;
    }
}
