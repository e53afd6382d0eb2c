// Stand-in for the glucose meter vendor's SDK (com.dortano), not available: actions waiting for the vendor cloud's
// authorisation. add() keeps one and gives its id; notifySuccess(id) runs it; clear() drops them all.
package com.dortano.notify;

import java.util.HashMap;
import java.util.Map;

public class ResultNotifier {
    private static final Map<Integer, Runnable> waiting = new HashMap<>();
    private static int lastId;

    public static synchronized int add(Runnable action) {
        waiting.put(++lastId, action);
        return lastId;
    }

    public static void notifySuccess(int id) {
        Runnable action;
        synchronized (ResultNotifier.class) {
            action = waiting.remove(id);
        }
        if (action != null) {
            action.run();
        }
    }

    public static synchronized void clear() {
        waiting.clear();
    }
}
