/*
 * Lists three response kinds as constants: RSTRING, BYTE and INPUTSTREAM.
 */
package com.first.work.http.utils;

public enum OkTypeEnum {
    RSTRING,BYTE,INPUTSTREAM
}
