/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitefuture;

public class DatabaseV02 {
}
