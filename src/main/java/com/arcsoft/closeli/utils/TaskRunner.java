package com.arcsoft.closeli.utils;

/** Runs a task away from the caller, on a thread of the owner's choosing. */
public interface TaskRunner {
    void run(Runnable task);
}
