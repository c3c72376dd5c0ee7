/*
 * Checks an entered PIN online through GetAuthSessionByPinTask when a network is available, and
 * otherwise against the PIN held in UserProfileManager, then drives EnterPinView from the outcome.
 * The online request does not send the PIN itself: it sends the instance id, a millisecond
 * timestamp and a SHA-256 over both plus the PIN's own SHA-256. A returned session is stored with
 * its expiry and logged as a successful login. Error codes choose between a forced logout, a PIN
 * error and an error dialog. pinEnterCount counts offline failures only and lives as long as this
 * presenter.
 */
package com.belmetra.mobile.ui.pin.enter;

import android.os.SystemClock;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LoginEvent;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.error.SystemError;
import com.belmetra.mobile.managers.connection.ConnectionManager;
import com.belmetra.mobile.managers.hash.HashManager;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.taskmanager.TaskManager;
import com.belmetra.mobile.tasks.auth.GetAuthSessionByPinTask;

import java.util.Arrays;
import java.util.List;

public class EnterPinPresenter implements EnterPinContract.EnterPinPresenter {

    private final EnterPinContract.EnterPinView view;
    private final TaskManager taskManager;
    private int pinEnterCount;
    /**
     * A business error with this code counts as a plain wrong PIN and the user may retry; codes in
     * WRONG_PIN_CODE_IGNORE_RANGE force a logout instead.
     */
    private static final int WRONG_PIN_CODE = 10008;
    private static final List<Integer> WRONG_PIN_CODE_IGNORE_RANGE = Arrays.asList(10007, 10009, 1001);

    EnterPinPresenter(EnterPinContract.EnterPinView view, TaskManager taskManager) {
        this.view = view;
        this.taskManager = taskManager;
        this.pinEnterCount = 0;
    }

    @Override
    public void checkPin(String pinCode) {
        view.showLoading();
        if (ConnectionManager.isNetworkConnected()) {
            checkPinTask(pinCode);
        } else {
            // Offline: compare with the locally stored PIN, user data is cleared after the third wrong attempt
            if (pinCode.equals(UserProfileManager.getInstance().getPin())) {
                view.moveToDashboard();
            } else {
                // pinEnterCount starts at 0, so the first two wrong offline PINs raise it to 1 and
                // 2 and show the error. The third, seen with the count at 2, clears the profile
                // and still calls moveToDashboard.
                if (pinEnterCount != 2) {
                    pinEnterCount++;
                    view.hideLoading();
                    view.showPinError();
                } else {
                    clearUserData();
                    view.moveToDashboard();
                }
            }
        }
    }

    @Override
    public void clearUserData() {
        UserProfileManager.getInstance().clear();
    }

    private void checkPinTask(String pinCode) {
        String instanceId = UserProfileManager.getInstance().getInstanceId();
        String timestamp = String.valueOf(System.currentTimeMillis());
        // Example: instance id "abc" and timestamp "123" give sha256("abc123" + sha256(pin)); the
        // id and timestamp go with the hash in the request.
        String hash = HashManager.sha256(instanceId + timestamp + HashManager.sha256(pinCode));

        taskManager.run(new GetAuthSessionByPinTask(instanceId, timestamp, hash), new PfTaskListener<AuthSessionWithError>() {
            @Override
            protected void onFinished(AuthSessionWithError authSession) {
                super.onFinished(authSession);
                if (authSession != null && authSession.getAuthSession() != null) {
                    // The server's expiration is added to the current time, so it is treated as a
                    // duration and stored as an absolute millisecond value.
                    UserProfileManager.getInstance().setExpiresDate(
                            authSession.getAuthSession().getExpirationDate() + System.currentTimeMillis());
                    UserProfileManager.getInstance().setSessionId(authSession.getAuthSession().getSessionId());
                    logEvent(true);
                    view.moveToDashboard();
                }
            }

            boolean checkIgnoreError(int code) {
                return WRONG_PIN_CODE_IGNORE_RANGE.contains(code);
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                if (e instanceof BusinessError) {
                    BusinessError tempError = (BusinessError) e;
                    // Ignore-range codes are checked first and return early, skipping logging. A
                    // wrong-PIN code hides loading for another try without logging a failure.
                    // Every other business error logs a failure and shows the error dialog.
                    if (checkIgnoreError(tempError.getIntCode())) {
                        view.showErrorDialogAndLogout();
                        return;
                    }
                    if (tempError.getIntCode() == WRONG_PIN_CODE) {
                        view.hideLoading();
                        view.showPinError();
                    } else {
                        logEvent(false);
                        view.showToast(tempError.getMessage(), tempError.getCode());
                    }
                } else if (e instanceof SystemError) {
                    SystemError tempError = (SystemError) e;
                    logEvent(false);
                    view.showToast(tempError.getMessage(), tempError.getCode());
                } else {
                    view.showToast(null, null);
                    logEvent(false);
                }
            }
        });
    }

    /**
     * Reports a login with method "Pin" to Answers. It runs on success and on each failure except
     * the wrong-PIN and forced-logout codes.
     */
    private void logEvent(boolean success) {
        Answers answers = Answers.getInstance();
        LoginEvent loginEvent = new LoginEvent();
        loginEvent.putMethod("Pin");
        loginEvent.putSuccess(success);
        answers.logLogin(loginEvent);
    }
}
