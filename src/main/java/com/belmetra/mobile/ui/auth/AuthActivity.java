/*
 * Signs the user in through a web login page. On create it clears cookies and the WebView cache,
 * makes a random instance id and reads the PIN from the intent, then runs a task for the login and
 * redirect URLs. The WebView client watches for the redirect URL and sends its query string, with
 * the instance id, device data and a SHA-256 hash of the PIN, to a session task. A valid session
 * is stored in the user profile; then, if fingerprint is available, the permission and fingerprint
 * screens run before the main screen opens. Errors show a dialog that closes this screen when
 * dismissed.
 */
package com.belmetra.mobile.ui.auth;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.core.app.ActivityCompat;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.SignUpEvent;
import com.belmetra.mobile.PfrCoreApplication;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.BlockingApiException;
import com.belmetra.mobile.api.json.AuthSessionWithError;
import com.belmetra.mobile.api.json.error.BusinessError;
import com.belmetra.mobile.api.json.error.SystemError;
import com.belmetra.mobile.api.json.user.AuthUrl;
import com.belmetra.mobile.managers.hash.HashManager;
import com.belmetra.mobile.managers.profile.UserProfileManager;
import com.belmetra.mobile.taskmanager.PfTaskListener;
import com.belmetra.mobile.tasks.auth.GetAuthSessionTask;
import com.belmetra.mobile.tasks.auth.GetAuthUrlTask;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.common.widget.ScrollChildSwipeRefreshLayout;
import com.belmetra.mobile.ui.dialog.ErrorDialog;
import com.belmetra.mobile.ui.fingerprint.FingerprintActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.utils.DeviceUtils;
import com.belmetra.mobile.ui.utils.FingerprintChecker;
import com.belmetra.mobile.ui.utils.permission.PermissionUtil;

import java.util.UUID;

/**
 * Экран авторизации через ЕСИА
 */
public class AuthActivity
        extends BaseActivity
        implements PermissionUtil.PermissionAskListener {

    /**
     * Intent extra key carrying the PIN from startMe to onCreate.
     */
    private static final String PIN_ARG = "PIN_ARG";

    private static final String FINGERPRINT_REQUEST_ARG = "FINGERPRINT_REQUEST_ARG";

    /**
     * Request code for the fingerprint screen, matched in onActivityResult.
     */
    private static final int FINGERPRINT_CODE_ARG = 10000;

    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_FINGERPRINT_PERMISSION = 10001;

    /**
     * WebView для отображения страницы аутентификации
     */
    private WebView webView;

    /**
     * Прогрессбар загрузки авторизации
     */
    private ProgressBar progressBar;

    /**
     * SwipeRefresh при обновлении контент обновляется
     */
    private ScrollChildSwipeRefreshLayout swipeRefreshLayout;

    /**
     * Уникальный идентификатор экземпляра приложения
     */
    private String instanceId;

    /**
     * The PIN from the intent. It is hashed for the session request, and stored as given in the
     * profile and passed to the fingerprint screen.
     */
    private String pin;

    public static void startMe(Context context, String pin) {
        Intent intent = new Intent(context, AuthActivity.class);
        intent.putExtra(PIN_ARG, pin);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_auth);
        Log.d("TAG", "onCreate");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle(R.string.auth_activity_title);

        /* Убиваем куки (сессию) предыдущего пользователя, если предыдущая учетная запись не
         нужна, удалять убрать строку ниже, иначе предыдущая сессия`перекочует`в текущую*/
        CookieManager.getInstance().removeAllCookie();

        webView = findViewById(R.id.auth_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        //Убиваем кэш странички
        webView.clearCache(true);
        progressBar = findViewById(R.id.progressBar);

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setScrollUpChild(webView); //по нему будем определять возможность включить рефреш

        /* Задаём при авторизации */
        instanceId = UUID.randomUUID().toString();
        pin = getIntent().getStringExtra(PIN_ARG);

        // Both the URL request and the later session request send the instanceId set just above,
        // so it must exist before loadPage runs.
        progressBar.setVisibility(View.VISIBLE);
        loadPage();

        // Pull-to-refresh reruns the URL task, which installs a new client and reloads the page;
        // the refresh spinner is cleared only on success.
        swipeRefreshLayout.setOnRefreshListener(this::loadPage);
    }

    /* Получение сессии юзера */
    public void getAuthSession(String code) {
        // Runs the session task with the instance id made in onCreate, this device's type and
        // name, and the SHA-256 hash of the PIN rather than the PIN itself.
        getTaskManager().run(new GetAuthSessionTask(code, instanceId, PfrCoreApplication.getDeviceType(), new DeviceUtils().getDeviceName(), HashManager.sha256(pin)),
                new PfTaskListener<AuthSessionWithError>() {
                    @Override
                    protected void onFinished(AuthSessionWithError resultObject) {
                        super.onFinished(resultObject);
                        // A result without a session or session id is ignored, with no dialog and
                        // no navigation.
                        if (resultObject != null && resultObject.getAuthSession() != null && resultObject.getAuthSession().getSessionId() != null) {
                            UserProfileManager.getInstance().setUserProfile(resultObject.getAuthSession().getExpirationDate(),
                                    resultObject.getAuthSession().getSessionId(),
                                    instanceId,
                                    pin);
                            UserProfileManager.getInstance().saveUserLogin(true);
                            // With fingerprint support, the next step is decided by the
                            // PermissionAskListener callbacks below; without it, the main screen
                            // opens directly.
                            if (FingerprintChecker.checkFingerprint()) {
                                PermissionUtil.checkPermission(AuthActivity.this, Manifest.permission.USE_FINGERPRINT, AuthActivity.this);

                            } else {
                                openMainActivity();
                            }

                        }
                    }

                    @Override
                    protected void onFailed(Exception ex) {
                        super.onFailed(ex);
                        // BusinessError and SystemError show their message and code, and a
                        // BlockingApiException shows nothing here. Any other error shows the
                        // default dialog. Each of these dialogs finishes the activity on dismiss.
                        if (ex instanceof BusinessError) {
                            BusinessError businessError = (BusinessError) ex;
                            logEvent(false);
                            showToast(businessError.getMessage(), businessError.getCode());

                        } else if (ex instanceof SystemError) {
                            SystemError systemError = (SystemError) ex;
                            logEvent(false);
                            showToast(systemError.getMessage(), systemError.getCode());

                        } else if (ex instanceof BlockingApiException) {
                            //Ошибка уже отображена в диалоге bloc'a

                        } else {
                            logEvent(false);
                            showToast(null, null);
                        }
                    }
                });
    }

    /**
     * Logs a sign-up event labelled "Esia" to Answers. Failures log false here; success is logged
     * in openMainActivity.
     */
    private void logEvent(boolean isSuccess) {
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod("Esia")
                .putSuccess(isSuccess));
    }

    /**
     * Hides the progress bar when a page finishes and intercepts the redirect URL instead of
     * loading it.
     */
    private final class AuthWebViewClient extends WebViewClient {

        private final String redirectUrl;

        AuthWebViewClient(String redirectUrl){
            this.redirectUrl = redirectUrl;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
            // Scrolls back to the top after a 100 ms delay so the loaded page is shown from its
            // start.
            new Handler().postDelayed(() -> view.scrollTo(0, 0), 100);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            progressBar.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            /* При неудачной авторизации в первом параметре ошибка
            * {
            "error" : "invalid_client",
            "details" : "Application was not found",
                 "state" : "5bd99f96-ba4d-4ea0-9d63-00f909cdd0b1"
            }*/

            if (url.startsWith(redirectUrl)) {
                /* ?code=3s3vl3j4d234fdvlfm23mlld23fw9we2233021d&state=5bd99f96-ba4d-4ea0-9d63-00f909cdd0b1*/
                try {
                    // Both branches send the query part, from the '?' on, to the session task and
                    // stop the WebView from loading the redirect. For example,
                    // ".../cb?code=abc&state=x" passes "?code=abc&state=x". A redirect with no '?'
                    // makes indexOf return -1, substring throws, and the screen closes with a
                    // toast.
                    if (url.contains("error")){
                        getAuthSession(url.substring(url.indexOf("?")));
                        progressBar.setVisibility(View.VISIBLE);
                        return true;

                    } else {
                        getAuthSession(url.substring(url.indexOf("?")));
                        progressBar.setVisibility(View.VISIBLE);
                        return true;
                    }
                } catch (IndexOutOfBoundsException e){
                    Toast.makeText(AuthActivity.this, R.string.auth_data_error, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
            // Any URL not starting with the redirect URL is handled by the WebView as usual.
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    private void loadPage() {
        getTaskManager().run(new GetAuthUrlTask(instanceId),
                new PfTaskListener<AuthUrl>() {

                    @Override
                    protected void onFinished(AuthUrl resultObject) {
                        super.onFinished(resultObject);
                        // A new client is installed for each load because the redirect URL comes
                        // from the same response as the page URL.
                        webView.setWebViewClient(new AuthWebViewClient(resultObject.getRedirectUrl()));
                        webView.loadUrl(resultObject.getWebPageUrl());
                        if (swipeRefreshLayout != null) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    protected void onFailed(Exception ex) {
                        super.onFailed(ex);
                        // Same error handling as the session request, so any shown dialog ends
                        // this screen.
                        if (ex instanceof BusinessError) {
                            BusinessError businessError = (BusinessError) ex;
                            logEvent(false);
                            showToast(businessError.getMessage(), businessError.getCode());

                        } else if (ex instanceof SystemError) {
                            SystemError systemError = (SystemError) ex;
                            logEvent(false);
                            showToast(systemError.getMessage(), systemError.getCode());

                        } else if (ex instanceof BlockingApiException) {
                            //Ну, тут будет авторизация в блоке

                        } else {
                            logEvent(false);
                            showToast(null, null);
                        }
                    }

                });
    }

    /**
     * Метод вывода пользователю описания проблемы
     * @param desc описание
     * @param code код проблемы
     */
    private void showToast(String desc, String code) {
        /* Буду передавать экран ошибки всегда, когда код ошибки приходит в виде числа, что бы пользователь мог самостоятельно перейти на поддержку
         * Во всех остальных случаях выходить на поддержку нельзя - подробное описание с кодом в скобках
         * */
        ErrorDialog errorDialog = null;
        // Trace: code "-5" gives the support dialog with -5, and code "12" gives the description
        // followed by " (12)". Code "0", a null code, or a non-number like "E1" leaves intCode at
        // 0, so the default dialog replaces any other.
        if (desc != null || code != null) {
            int intCode = 0;
            try {
                intCode = Integer.valueOf(code);
                if (intCode < 0) { //пользователь на поддержку
                    errorDialog = new ErrorDialog(AuthActivity.this, getString(R.string.error_dialog_error, intCode), getString(R.string.error_dialog_text, intCode));
                } else { //отсылаем на пользовательские НПА
                    errorDialog = new ErrorDialog(AuthActivity.this, getString(R.string.error_dialog_error, intCode), desc + " (" + intCode + ")");
                }
            } catch (NumberFormatException ignore) {  // не надо на поддержку, выдаем стандартное диалоговое с описанием
            }
            if (intCode == 0) { //intCode 0, когда ошибку не удалось преобразовать в число
                errorDialog = new ErrorDialog(AuthActivity.this, null, null);
            }

        } else {
            errorDialog = new ErrorDialog(AuthActivity.this, null, null);
        }

        // The dialog is non-null on every path here, and dismissing it finishes the activity.
        errorDialog.show();
        errorDialog.setOnDismissListener(dialog -> finish());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After the fingerprint screen, an OK result saves the preference, and any result
        // continues to the main screen.
        if (requestCode == FINGERPRINT_CODE_ARG) {
            if (resultCode == Activity.RESULT_OK) {
                //юзер захотел использовать отпечаток
                UserProfileManager.getInstance().saveUseFingerprint(true);
            }
            //в любом случае, мы хотим продолжать работу
            openMainActivity();
        }
    }

    @Override
    public void onNeedPermission() {
        // The user's answer comes back through onRequestPermissionsResult with this request code.
        ActivityCompat.requestPermissions(AuthActivity.this,
                new String[]{Manifest.permission.USE_FINGERPRINT},
                REQUEST_FINGERPRINT_PERMISSION);
    }

    /**
     * A previously denied or disabled permission skips the fingerprint step.
     */
    @Override
    public void onPermissionPreviouslyDenied() {
        openMainActivity();
    }

    @Override
    public void onPermissionDisabled() {
        openMainActivity();
    }

    @Override
    public void onPermissionGranted() {
        openFingerprint();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_FINGERPRINT_PERMISSION) {
            // An empty grant array, as when the request is interrupted, counts as a denial.
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openFingerprint();

            } else {
                openMainActivity();
            }
        }
    }

    private void openFingerprint () {
        // Passes the plain PIN and this screen's request code, so the result comes back to
        // onActivityResult.
        FingerprintActivity.start(AuthActivity.this, FINGERPRINT_CODE_ARG, pin, FINGERPRINT_REQUEST_ARG, true);
    }

    /**
     * Every successful sign-in ends here. It opens the main screen, logs a successful sign-up, and
     * finishes so that Back does not return to the login page.
     */
    private void openMainActivity() {
        MainActivity.startMe(this);
        Answers.getInstance().logSignUp(new SignUpEvent()
                .putMethod("Esia")
                .putSuccess(true));
        finish();
    }
}
