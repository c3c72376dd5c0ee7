/*
 * Collects PIN characters from KeyboardView.Listener callbacks into a buffer whose capacity is the
 * number of dot images in the inflated layout. Each change to the buffer redraws the dots'
 * selected and activated states. Every new character also tries to hand the PIN to the
 * OnSubmitListener once all positions are filled. The PIN survives view state saving through
 * SavedState, which writes it to the Parcel after the superclass state.
 */
package com.belmetra.mobile.ui.common.widget;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.belmetra.mobile.R;

import java.util.ArrayList;
import java.util.List;

public class PinWidget extends LinearLayout implements KeyboardView.Listener {

    /**
     * One dot per PIN position; the array's length is the PIN capacity.
     */
    private ImageView[] dots;
    private StringBuilder pinBuilder;
    private OnSubmitListener submitListener;

    public PinWidget(Context context) {
        super(context);
        init(context, null, 0);
    }

    public PinWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    public PinWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyle) {
        pinBuilder = new StringBuilder();

        LayoutInflater.from(context)
                .inflate(R.layout.v_pin_widget, this, true);

        // Only direct children are searched, and each one is cast to ImageView, so every top-level
        // view in the layout needs to be an ImageView. The 4 is only an initial capacity; the dot
        // count comes from how many views carry the "dot" tag.
        List<ImageView> dotList = new ArrayList<>(4);
        for (int i = 0; i < getChildCount(); i++) {
            ImageView view = (ImageView) getChildAt(i);
            if ("dot".equals(view.getTag())) {
                dotList.add(view);
            }
        }

        dots = dotList.toArray(new ImageView[dotList.size()]);

        refreshDots();
    }

    public boolean allDigitsInputted() {
        // Uses >= because setPin can store a string longer than the dot count; with four dots, a
        // five-character PIN still counts as complete.
        return pinBuilder.length() >= dots.length;
    }

    public String getPin() {
        return pinBuilder.toString();
    }

    /**
     * A null PIN becomes empty. Setting a PIN never submits it, even when it fills every dot.
     */
    public void setPin(String pin) {
        pinBuilder.replace(0, pinBuilder.length(), pin != null ? pin : "");
        refreshDots();
    }

    public void clear() {
        setPin(null);
    }

    void tryToSubmit() {
        if ((submitListener != null) && allDigitsInputted()) {
            submitListener.submit(getPin());
        }
    }

    /**
     * Filled positions are selected and the next free position is activated; when the PIN is
     * exactly full, the last dot stays activated. With four dots and two digits, dots 0 and 1 are
     * selected and dot 2 is activated; with four digits all are selected and dot 3 is activated; a
     * longer PIN from setPin activates none.
     */
    private void refreshDots() {
        final int inputted = pinBuilder.length();
        for (int i = 0; i < dots.length; i++) {
            final ImageView view = dots[i];
            view.setSelected(i < inputted);
            view.setActivated((i == inputted) ||
                    ((inputted == dots.length) && (i == dots.length - 1)));
        }
    }

    @Override
    public void onNewChar(char ch) {
        // Characters past the capacity are dropped, but tryToSubmit still runs, so a key press on
        // a full PIN submits the same value again.
        if (!allDigitsInputted()) {
            pinBuilder.append(ch);
            refreshDots();
        }
        tryToSubmit();
    }

    /**
     * Swaps the drawable on every dot; false restores the selector drawable, so the selected and
     * activated states show again.
     */
    public void setError(boolean val) {
        for (int i = 0; i < dots.length; i++) {

            if (val) {
                dots[i].setImageDrawable(getContext().getResources().getDrawable(R.drawable.pin_digit_bg_error));
            } else {
                dots[i].setImageDrawable(getContext().getResources().getDrawable(R.drawable.pin_digit_bg_selector));
            }
        }
    }

    @Override
    public void onBackspace() {
        final int length = pinBuilder.length();
        // An empty PIN has nothing to delete, but the dots are still refreshed.
        if (length > 0) {
            pinBuilder.delete(length - 1, length);
        }

        refreshDots();
    }

    public void setOnSubmitListener(OnSubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface OnSubmitListener {
        void submit(String pin);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // State this widget did not write goes straight to the superclass.
        if (!(state instanceof SavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        final SavedState ss = (SavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());

        if (ss.pin != null) {
            setPin(ss.pin);
        }
    }

    @Override
    protected Parcelable onSaveInstanceState() {
        final Parcelable superState = super.onSaveInstanceState();
        final SavedState ss = new SavedState(superState);
        // An empty PIN is saved as null, and the restore path skips null, so the current PIN is
        // left as it is.
        ss.pin = pinBuilder.length() > 0 ? pinBuilder.toString() : null;
        return ss;
    }

    public static class SavedState extends BaseSavedState {
        String pin;

        SavedState(Parcelable superState) {
            super(superState);
        }

        private SavedState(Parcel in) {
            super(in);
            pin = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // The write order must match the read order in the Parcel constructor: superclass
            // state first, then the PIN.
            super.writeToParcel(dest, flags);
            dest.writeString(pin);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        @Override
        public String toString() {
            return "PinWidget.SavedState{"
                    + Integer.toHexString(System.identityHashCode(this))
                    + ", pin=" + pin + "}";
        }
    }
}
