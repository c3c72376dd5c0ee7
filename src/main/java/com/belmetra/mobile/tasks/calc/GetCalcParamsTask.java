/*
 * Fetches calculator parameters for a session. The constructor keeps the session id, and run
 * passes it to the shared API and returns the CalculatorItem it produces as the task result.
 */
package com.belmetra.mobile.tasks.calc;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.api.json.calculator.CalculatorItem;
import com.belmetra.mobile.taskmanager.Task;

import java.util.Locale;

public final class GetCalcParamsTask extends Task<CalculatorItem> {

    private final String sessionId;

    public GetCalcParamsTask(String sessionId) {
        super(CalculatorItem.class);
        this.sessionId = sessionId;
    }

    @Override
    protected CalculatorItem run() throws Exception {
        return Application.getApi().getCalcParams(sessionId);
    }

    @Override
    protected String getName() {
        return String.format(Locale.US, "GetCalcParamsTask[sessionId=%s]", sessionId);
    }
}
