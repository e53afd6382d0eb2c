package com.org.besth.supports.netcenter.netrequest.executor;

/**
 * Which waiting task SmartExecutor starts next: the oldest or the newest.
 */
public enum SchedulePolicy {
    FirstInFirstRun, LastInFirstRun
}
