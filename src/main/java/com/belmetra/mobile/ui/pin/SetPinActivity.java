/*
 * Lets the user choose a PIN by typing it twice on one KeyboardView whose input target switches
 * between the entry and confirmation PinWidgets. Submitting the first widget routes keys to the
 * confirmation widget. Submitting the confirmation compares the two PINs and either hands the PIN
 * to AuthActivity and finishes, or plays a shake animation that resets both widgets. After a
 * mismatch the confirmation row is hidden and a mismatch message is shown until the next key
 * press, which brings the row back. The fingerprint key does nothing here.
 */
package com.belmetra.mobile.ui.pin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;
import com.belmetra.mobile.ui.auth.AuthActivity;
import com.belmetra.mobile.ui.common.widget.KeyboardView;
import com.belmetra.mobile.ui.common.widget.PinWidget;

public class SetPinActivity extends BaseActivity implements KeyboardView.CallbackListener {
    private KeyboardView pinKeyboardView;
    private TextView pinMismatchText;
    private TextView confirmPinText;
    private PinWidget enterPinWidget;
    private PinWidget confirmPinWidget;

    public static void startMe(Context context) {
        context.startActivity(new Intent(context, SetPinActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_set_pin);

        pinKeyboardView = findViewById(R.id.pinKeyboard);
        enterPinWidget = findViewById(R.id.enterPinWidget);
        confirmPinWidget = findViewById(R.id.confirmPinWidget);
        pinMismatchText = findViewById(R.id.pinMismatchText);
        confirmPinText = findViewById(R.id.confirmPinText);

        enterPinWidget.setOnSubmitListener(pin -> activeConfirmWidget());
        confirmPinWidget.setOnSubmitListener(pin -> {
            // Plain string equality on the two typed PINs; on a match only the first widget's
            // value is passed on.
            if (pin.equals(enterPinWidget.getPin())) {
                loginWithPin();
            } else {
                pinMismatchError();
            }
        });

        pinKeyboardView.setListener(enterPinWidget);
        pinKeyboardView.setCallbackListener(this);

        pinMismatchText.setVisibility(View.GONE);
    }

    private void activeConfirmWidget() {
        pinKeyboardView.setListener(confirmPinWidget);
    }

    private void loginWithPin() {
        AuthActivity.startMe(this, enterPinWidget.getPin());
        finish();
    }

    private void pinMismatchError() {
        enterPinWidget.setError(true);
        confirmPinWidget.setError(true);
        // Clearing and removing the error state happen in onAnimationEnd, so the error state stays
        // visible for the whole shake.
        Animation shakeAnimation = AnimationUtils.loadAnimation(SetPinActivity.this, R.anim.shake_animation);
        shakeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                enterPinWidget.clear();
                confirmPinWidget.clear();
                // Keys go back to the first widget so the user enters both PINs again from the
                // start.
                pinKeyboardView.setListener(enterPinWidget);
                enterPinWidget.setError(false);
                confirmPinWidget.setError(false);
                pinMismatchText.setVisibility(View.VISIBLE);
                confirmPinText.setVisibility(View.GONE);
                confirmPinWidget.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        confirmPinWidget.startAnimation(shakeAnimation);
        enterPinWidget.startAnimation(shakeAnimation);
    }

    @Override
    public void onClick() {
        // Any key press after a mismatch hides the message and restores the confirmation row;
        // otherwise it does nothing.
        if (pinMismatchText.getVisibility() == View.VISIBLE) {
            pinMismatchText.setVisibility(View.GONE);
            confirmPinText.setVisibility(View.VISIBLE);
            confirmPinWidget.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackClick() {
        // Back returns input to the entry widget only once the confirmation PIN is empty; while it
        // still holds digits, input stays on the confirmation widget.
        if (confirmPinWidget.getPin().length() == 0) {
            pinKeyboardView.setListener(enterPinWidget);
        }
    }

    @Override
    public void onFingerprintClick() {

    }
}
