/*
 * Creates TaskManager instances that already have a completion handler registered. When a task
 * fails with a BlockingApiException, the handler posts a BlockingMessage on the default EventBus
 * so that any subscriber can react.
 */
package com.belmetra.mobile.tasks;

import com.belmetra.mobile.BlockingMessage;
import com.belmetra.mobile.api.BlockingApiException;
import com.belmetra.mobile.taskmanager.Task;
import com.belmetra.mobile.taskmanager.TaskManager;

import org.greenrobot.eventbus.EventBus;

public final class TaskManagerUtils {

    private TaskManagerUtils() {
    }

    public static TaskManager newTaskManager() {
        final TaskManager taskManager = new TaskManager();
        taskManager.addCompletionHandler(new TaskCompletionHandler());
        return taskManager;
    }

    private static class TaskCompletionHandler implements TaskManager.TaskCompletionHandler {

        @Override
        public void onFinished(Task<?> task) {

        }

        @Override
        public void onFailed(Task<?> task, Exception e) {
            // Other exceptions are ignored by this handler, and onFinished does nothing for tasks
            // that succeed.
            if (e instanceof BlockingApiException) {
                EventBus.getDefault().post(new BlockingMessage());
            }
        }
    }
}
