/*
 * Callback through which a task's onPostExecute passes its result on the main thread.
 */
package com.sysabex.task;

public interface AsyncResponse {
    void processFinish(Object output);
}
