/*
 * Pairs the PIN screen's view callbacks with the presenter operations, so EnterPinActivity and
 * EnterPinPresenter meet only through these interfaces.
 */
package com.belmetra.mobile.ui.pin.enter;

public interface EnterPinContract {

    interface EnterPinView {
        void moveToDashboard();

        void showPinError();

        void showLoading();

        void hideLoading();

        void showToast(String s, String code);

        void showErrorDialogAndLogout();
    }

    interface EnterPinPresenter {
        void checkPin(String pinCode);

        void clearUserData();
    }
}
