/*
 * Shows a captcha image fetched from the server, takes the user's answer, checks it, and reports
 * the confirmed captcha id to a CaptchaPass listener. onCreate wires the input field and buttons
 * and starts loadCaptcha when a network is available. loadCaptcha stores the captchaId from its
 * response, and checkEnter copies the typed text into captchaText before checkCaptcha sends both
 * values. Both requests run on the host activity's task manager. A wrong answer clears the field
 * and loads a new image; a right one notifies the listener and dismisses. While started, the
 * dialog subscribes to the EventBus and closes when a BlockingMessage is posted.
 */
package com.belmetra.mobile.ui.dialog;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.belmetra.mobile.BlockingMessage;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.BlockingApiException;
import com.belmetra.mobile.api.UrlConfig;
import com.belmetra.mobile.api.json.captcha.CaptchaItem;
import com.belmetra.mobile.api.json.captcha.CheckCaptchaItem;
import com.belmetra.mobile.managers.connection.ConnectionManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.captcha.CheckCaptchaTask;
import com.belmetra.mobile.tasks.captcha.GetCaptchaTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.Keyboard;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Диалог с капчей
 */
public class CaptchaDialog extends Dialog {

    /**
     * May be null; a successful check then only hides the keyboard and closes the dialog.
     */
    private CaptchaDialog.CaptchaPass listener;

    /**
     * Supplies the task manager and the error strings, and is finished along with the dialog when
     * Back is not allowed to just cancel.
     */
    private BaseActivity activity;

    private TextInputLayout captchaEditLayout;
    private TextInputEditText captchaEditText;
    private ImageView captchaImage;
    private ProgressBar captchaProgressBar;


    /**
     * Snapshot of the typed answer taken by checkEnter just before checkCaptcha sends it.
     */
    private String captchaText;
    /**
     * Replaced by each successful loadCaptcha and sent with the typed text; it stays null until
     * the first image arrives.
     */
    private String captchaId;
    /**
     * When false, Back closes the dialog and also finishes the host activity.
     */
    private boolean cancelOnBackPressed;

    public CaptchaDialog(BaseActivity activity, CaptchaDialog.CaptchaPass listener, boolean cancelOnBackPressed) {
        super(activity, R.style.PauseDialog);
        this.activity = activity;
        this.listener = listener;
        this.cancelOnBackPressed = cancelOnBackPressed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.captcha_dialog);

        captchaEditLayout = findViewById(R.id.captchaEditLayout);
        captchaEditText = findViewById(R.id.captchaEditText);
        captchaImage = findViewById(R.id.captchaImage);
        captchaProgressBar = findViewById(R.id.captchaProgressBar);

        // Touching outside cannot close the dialog; only a passed check, Back or a BlockingMessage
        // can.
        setCanceledOnTouchOutside(false);
        // With no transformation method, the typed characters are shown as plain text.
        captchaEditText.setTransformationMethod(null);
        captchaEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any earlier empty-answer or wrong-answer error is cleared as soon as the text
                // changes.
                captchaEditLayout.setError(null);
                captchaEditLayout.setErrorEnabled(false);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        captchaEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard's DONE action submits. Calls that carry a KeyEvent, such as a
            // hardware Enter, are ignored. Returning true consumes every editor action, so the
            // keyboard does not run its default handling.
            if (event == null && actionId == EditorInfo.IME_ACTION_DONE) {
                checkEnter();
            }
            return true;
        });

        findViewById(R.id.captchaRefresh).setOnClickListener(v -> {
            // Clearing the field first keeps an answer typed for the old image from being
            // submitted against the new one.
            captchaEditText.setText(null);
            loadCaptcha();
        });

        findViewById(R.id.captchaApply).setOnClickListener(v -> checkEnter());

        // Offline, only a toast is shown and no request is made; the refresh button is the way to
        // try again.
        if (ConnectionManager.isNetworkConnected()) {
            loadCaptcha();
        } else {
            Toast.makeText(getContext(), R.string.no_internet_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void checkEnter() {
        // An empty answer never reaches the server; the field shows an error instead.
        if (captchaEditText.getText().toString().length() > 0) {
            captchaText = captchaEditText.getText().toString();
            checkCaptcha();
        } else {
            captchaEditLayout.setErrorEnabled(true);
            captchaEditLayout.setError(activity.getText(R.string.znp_captcha_empty_error));
        }
    }

    private void loadCaptcha() {
        // The spinner takes the image's place until a response arrives; if the response has no
        // image or the request fails, the spinner stays visible.
        captchaProgressBar.setVisibility(View.VISIBLE);
        captchaImage.setVisibility(View.GONE);

        String url = UrlConfig.getZnpUrl();

        activity.getTaskManager().run(new GetCaptchaTask(url), new PfTaskListener<CaptchaItem>() {
            @Override
            protected void onFinished(CaptchaItem captchaItem) {
                super.onFinished(captchaItem);
                if (captchaItem != null && captchaItem.getImage() != null) {
                    // The image arrives as Base64 text; it is decoded to bytes and then to a
                    // Bitmap.
                    byte[] decodedString = Base64.decode(captchaItem.getImage(), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
                    captchaImage.setImageBitmap(bitmap);
                    captchaId = captchaItem.getCaptchaId();

                    captchaProgressBar.setVisibility(View.GONE);
                    captchaImage.setVisibility(View.VISIBLE);
                } else {
                    showError();
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // A BlockingApiException gets no toast here; every other failure shows the generic
                // server error.
                if (!(e instanceof BlockingApiException)) {
                    showError();
                }
            }
        });
    }

    private void checkCaptcha() {
        String url = UrlConfig.getZnpUrl();
        activity.getTaskManager().run(new CheckCaptchaTask(captchaId, captchaText, url), new PfTaskListener<CheckCaptchaItem>() {
            @Override
            protected void onFinished(CheckCaptchaItem checkCaptchaItem) {
                super.onFinished(checkCaptchaItem);
                // A pass needs a non-null response with a captcha id and a result equal to the
                // exact string "true". Anything else, including a null response, is treated as a
                // wrong answer.
                if (checkCaptchaItem != null && checkCaptchaItem.getCaptchaId() != null &&
                        checkCaptchaItem.getResult() != null && checkCaptchaItem.getResult().equals("true")) {
                    // The id given to the listener comes from the check response, not from the
                    // stored captchaId.
                    if (listener != null) listener.pass(checkCaptchaItem.getCaptchaId());
                    Keyboard.hideKeyboard(captchaEditText);
                    CaptchaDialog.this.dismiss();
                } else {
                    // The field is cleared before the error is set, because clearing fires
                    // onTextChanged, which would otherwise wipe the new error at once. A fresh
                    // image is then loaded, so the next attempt is checked against a new captcha.
                    captchaEditText.setText(null);
                    captchaEditLayout.setErrorEnabled(true);
                    captchaEditLayout.setError(activity.getText(R.string.znp_captcha_wrong_error));
                    loadCaptcha();
                }
            }

            @Override
            protected void onFailed(Exception e) {
                super.onFailed(e);
                // As with loading, a BlockingApiException shows no toast; the dialog stays open
                // either way.
                if (!(e instanceof BlockingApiException)) {
                    showError();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // When cancelOnBackPressed is true, Back follows normal Dialog cancel handling; when it is
        // false, the user cannot back out of the captcha without also leaving the activity.
        if (cancelOnBackPressed) {
            super.onBackPressed();
        } else {
            this.dismiss();
            activity.finish();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the subscription active only
        // while the dialog is started.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so dismiss runs on the UI thread whatever thread posted the
     * message.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BlockingMessage blockingMessage) {
        dismiss();
    }

    /**
     * Used for both load and check failures; the dialog stays open so the user can refresh and try
     * again.
     */
    private void showError() {
        Toast.makeText(activity, R.string.server_error_2, Toast.LENGTH_LONG).show();
    }

    /**
     * Called once per passed check with the id from the server's response.
     */
    public interface CaptchaPass {
        void pass(String captchaId);
    }
}
