/*
 * Empty generic base class; it declares no fields or methods.
 */
package com.org.besth.kukithirdlibs.sqlitecenter.sqlitedata.parser;

public abstract class AbstractDataParser<T> {

}
