/*
 * Fetches an AccumulateResult for one token by handing it to the shared API object when the task
 * runs.
 */
package com.belmetra.mobile.tasks.accumulate;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.accumulate.AccumulateResult;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetAccumulateTask extends Task<AccumulateResult> {

    /**
     * Stored as given, null included, and used both for the API call and in the label.
     */
    private final String token;

    public GetAccumulateTask(String token) {
        super(AccumulateResult.class);

        this.token = token;
    }

    @Override
    protected AccumulateResult run() throws Exception {
        return Application.getApi().getAccumulateResult(token);
    }

    @Override
    protected String getName() {
        // Locale.US keeps the label independent of the device locale; token "abc" gives
        // GetAccumulateTask[token=abc].
        return String.format(Locale.US, "GetAccumulateTask[token=%s]", token);
    }

}
