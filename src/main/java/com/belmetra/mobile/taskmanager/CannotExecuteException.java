/*
 * Checked exception that Task.loadDataFromNetwork throws when canRun refuses execution.
 */
package com.belmetra.mobile.taskmanager;

class CannotExecuteException extends Exception {
}
