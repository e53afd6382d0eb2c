/*
 * Holds a static flag that turns on request and response logging in the loaders.
 */
package com.first.work.http.utils;

public class IsDebug {

    /**
     * 入参和返回结果回显
     */
    public static boolean IsDebugStatus = false;
}
