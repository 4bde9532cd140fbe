/*
 * Holds one shared pool of five scheduler threads. schedule runs a task with zero delay. notifys
 * wakes only threads waiting on the pool object's own monitor, not tasks queued in it.
 */
package com.example.boleme.utils;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtils {

    private static final ScheduledExecutorService SERVICE =
            Executors.newScheduledThreadPool(5);

    public static void schedule(Runnable runnable){
        SERVICE.schedule(runnable,0, TimeUnit.SECONDS);
    }
    public static void notifys(){
         synchronized (SERVICE) {
             SERVICE.notifyAll();
         }
    }
}
