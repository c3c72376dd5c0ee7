/*
 * Asks a returning user for their PIN and hands each submitted PIN to EnterPinPresenter, which
 * answers through the EnterPinView methods implemented here. Input comes from the keyboard into
 * enterPinWidget, or from FingerprintActivity, whose result carries a PIN that is filled in and
 * checked the same way. While a check runs, showLoading detaches the keyboard listeners and
 * hideLoading reattaches them. The taskManager is started in onStart and stopped in onStop, which
 * ties task callbacks to the visible activity. The success, logout, forgot-PIN and error dialog
 * paths all end by starting MainActivity and finishing this activity.
 */
package com.belmetra.mobile.ui.pin.enter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.belmetra.mobile.Application;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.TaskManager;
import com.belmetra.mobile.tasks.TaskManagerUtils;
import com.belmetra.mobile.ui.common.widget.KeyboardView;
import com.belmetra.mobile.ui.common.widget.PinWidget;
import com.belmetra.mobile.ui.dialog.ErrorDialog;
import com.belmetra.mobile.ui.fingerprint.FingerprintActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.utils.FingerprintChecker;

public class EnterPinActivity extends AppCompatActivity implements KeyboardView.CallbackListener, EnterPinContract.EnterPinView {

    /**
     * Created once per activity and shared with the presenter, so the PIN check task runs under
     * the start and stop calls in onStart and onStop.
     */
    private final TaskManager taskManager = TaskManagerUtils.newTaskManager();
    private EnterPinPresenter presenter;
    private KeyboardView pinKeyboardView;
    private TextView pinMismatchText;
    private PinWidget enterPinWidget;
    private ProgressBar progressBar;
    private LinearLayout pinLayout;
    private TextView bForgot;

    /**
     * Request code matched in onActivityResult; REQUEST_FINGERPRINT_ARG is the extra key that
     * FingerprintActivity is asked to fill with the PIN.
     */
    private static final int REQUEST_FINGERPRINT = 10001;
    private static final String REQUEST_FINGERPRINT_ARG = "REQUEST_FINGERPRINT_ARG";

    public static void startMe(Context context) {
        Intent intent = new Intent(context, EnterPinActivity.class);
        // NEW_TASK with CLEAR_TASK makes this the only activity in a fresh task, so back cannot
        // return to screens behind the PIN prompt.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_enter_pin);

        enterPinWidget = findViewById(R.id.enterPinWidget);
        pinMismatchText = findViewById(R.id.pinMismatchText);
        pinKeyboardView = findViewById(R.id.pinKeyboard);
        progressBar = findViewById(R.id.progressBar);
        pinLayout = findViewById(R.id.pinLayout);
        bForgot = findViewById(R.id.bForgot);

        presenter = new EnterPinPresenter(this, taskManager);

        enterPinWidget.setOnSubmitListener(pin -> presenter.checkPin(pin));

        pinKeyboardView.setCallbackListener(this);
        pinKeyboardView.setListener(enterPinWidget);

        pinMismatchText.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        pinKeyboardView.setLeftButtonVisibility(true);
        // Opens the fingerprint prompt at once when the user has opted in; the outcome comes back
        // through onActivityResult.
        if (UserProfileManager.getInstance().getUseFingerprint()) {
            FingerprintActivity.start(this, REQUEST_FINGERPRINT, "", REQUEST_FINGERPRINT_ARG, false);
        }
        bForgot.setOnClickListener(v -> {
            showErrorDialog();
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FINGERPRINT) {
            if (resultCode == RESULT_OK) {
                // On RESULT_OK, data must be non-null; the returned PIN is shown in the widget and
                // checked like typed input. A FINGERPRINT_ERROR result disables the left key, and
                // any other result code changes nothing.
                String arg = data.getStringExtra(REQUEST_FINGERPRINT_ARG);
                enterPinWidget.setPin(arg);
                presenter.checkPin(arg);
            } else if (resultCode == FingerprintActivity.FINGERPRINT_ERROR) {
                pinKeyboardView.enableLeftButton(false);
            }
        }
    }

    private void showErrorDialog() {
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PF_PinDialog))
                .setTitle(R.string.pin_dialog_title)
                .setMessage(R.string.pin_dialog_text)
                .setNegativeButton(R.string.pin_dialog_cancel, (dialog, id) -> {
                    dialog.dismiss();
                })
                .setPositiveButton(R.string.pin_dialog_ok, (dialog, id) -> {
                    // Confirming forgot-PIN clears the stored profile and returns to MainActivity,
                    // while cancel only closes the dialog.
                    dialog.dismiss();
                    UserProfileManager.getInstance().clear();
                    MainActivity.startMe(this);
                    finish();
                })
                .create()
                .show();
    }

    @Override
    public void showErrorDialogAndLogout() {
        // Offers only a confirming button, which logs out through Application.app().logout()
        // before opening MainActivity.
        new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.PF_PinDialog))
                .setTitle(R.string.pin_logout_title)
                .setMessage(R.string.pin_logout)
                .setPositiveButton(R.string.pin_logout_ok, (dialog, id) -> {
                    dialog.dismiss();
                    Application.app().logout();
                    MainActivity.startMe(this);
                    finish();
                })
                .create()
                .show();
    }

    @Override
    public void onClick() {
        if (pinMismatchText.getVisibility() == View.VISIBLE) {
            pinMismatchText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onFingerprintClick() {
        FingerprintActivity.start(this, REQUEST_FINGERPRINT, "", REQUEST_FINGERPRINT_ARG, false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        taskManager.start(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        taskManager.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This is checked again on each resume, so the left key shows only while the device check
        // passes and the user setting is on.
        pinKeyboardView.setLeftButtonVisibility(FingerprintChecker.checkFingerprint() && UserProfileManager.getInstance().getUseFingerprint());
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of closing the prompt, so backing
        // out does not get past the PIN screen.
        moveTaskToBack(true);
    }

    @Override
    public void onBackClick() {
    }

    @Override
    public void moveToDashboard() {
        // Clears the shared static flag before opening MainActivity and finishing.
        PfrCoreApplication.wasInBackground = false;
        MainActivity.startMe(this);
        finish();
    }

    @Override
    public void showPinError() {
        pinMismatchText.setVisibility(View.VISIBLE);
        enterPinWidget.clear();
    }

    @Override
    public void showLoading() {
        pinLayout.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
        // Nulling both listeners stops key, click and fingerprint presses from reaching the widget
        // or this activity during the request.
        pinKeyboardView.setListener(null);
        pinKeyboardView.setCallbackListener(null);
        bForgot.setVisibility(View.INVISIBLE);
    }

    @Override
    public void hideLoading() {
        pinLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.INVISIBLE);
        pinKeyboardView.setListener(enterPinWidget);
        pinKeyboardView.setCallbackListener(this);
        bForgot.setVisibility(View.VISIBLE);
    }

    @Override
    public void showToast(String error, String errorCode) {
        // Builds an ErrorDialog from the message and code. Both null gives a dialog with null
        // title and text. A negative code uses resource text with the code, and a positive code
        // shows the message plus the code, e.g. "Denied (42)". A code of zero, or one that fails
        // to parse (including a null code), falls back to the null-argument dialog.
        ErrorDialog errorDialog = null;
        Integer code = 0;
        if (error == null && errorCode == null) {
            errorDialog = new ErrorDialog(this, null, null);
        } else {
            try {
                code = Integer.valueOf(errorCode);
                if (code < 0) {
                    errorDialog = new ErrorDialog(this, getString(R.string.error_dialog_error, code), getString(R.string.error_dialog_text, code));
                } else {
                    errorDialog = new ErrorDialog(this, getString(R.string.error_dialog_error, code), error + " (" + code + ")");
                }
                errorDialog.show();
            } catch (NumberFormatException ignored) {
            }
            if (code == 0) {
                errorDialog = new ErrorDialog(this, null, null);
            }
        }
        errorDialog.show();
        // The dismiss listener goes on whichever dialog errorDialog holds last; dismissing it
        // finishes this activity and opens MainActivity.
        errorDialog.setOnDismissListener(dialog -> {
            finish();
            PfrCoreApplication.wasInBackground = false;
            MainActivity.startMe(this);
        });
    }
}
