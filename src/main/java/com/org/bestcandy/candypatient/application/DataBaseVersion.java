/*
 * Version passed to DataSupport; raising it makes CandyApplication's onUpgrade drop every table.
 */
package com.org.bestcandy.candypatient.application;

public class DataBaseVersion {
    public static final int VERSION = 13;

}
