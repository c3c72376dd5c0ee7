/*
 * Builds a numeric keypad from an inflated layout, finds its KeyboardButton views by tag and turns
 * each click into a single character for the listeners. Setup walks the view tree twice. The first
 * pass claims the buttons tagged left, center and right and retags them as a hidden fingerprint
 * key, a '0' key and a backspace key. The second pass wires the ten digit buttons. A shared click
 * listener reads the first character of the clicked button's tag: CLEAR goes to the fingerprint
 * callback, BACKSPACE to the back callback and Listener.onBackspace, and anything else to onClick
 * and Listener.onNewChar.
 */
package com.belmetra.mobile.ui.common.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.belmetra.mobile.R;

import java.util.Arrays;
import java.util.HashSet;

public class KeyboardView extends LinearLayout {

    /**
     * Tag characters that send a click to the backspace or fingerprint branch instead of
     * onNewChar; any button whose tag starts with one of these letters gets that behaviour.
     */
    public static final char BACKSPACE = 'B';
    public static final char CLEAR = 'C';

    private static final String LEFT = "left";
    private static final String CENTER = "center";
    private static final String RIGHT = "right";

    /**
     * Tags the layout uses to mark the three action slots; setup replaces them with one-character
     * tags, so they identify those buttons only during the first pass.
     */
    private static final HashSet<String> ACTION_BUTTON_TAGS =
            new HashSet<>(Arrays.asList(LEFT, CENTER, RIGHT));
    private static final HashSet<String> NUMERIC_BUTTON_TAGS =
            new HashSet<>(Arrays.asList("1", "2", "3", "4", "5", "6", "7", "8", "9", "0"));

    private Listener listener;
    private CallbackListener callbackListener;
    private KeyboardButton leftActiveButton;
    private KeyboardButton centerActiveButton;
    private KeyboardButton rightActiveButton;

    /**
     * One listener instance is shared by every key, so the tag is the only thing that tells the
     * keys apart.
     */
    private View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (!(v.getTag() instanceof String)) {
                return;
            }
            String tag = (String) v.getTag();
            // Only the first character of the tag is used, so a layout tag such as "left" would
            // report 'l'; setupButtons retags the action keys before any click can arrive.
            char charTag = tag.charAt(0);
            // Clicks are dropped until a Listener is set, and the CallbackListener is called
            // inside this check with no null test of its own, so both setters need to run before
            // input starts.
            if (listener != null) {
                if (charTag == CLEAR) {
                    callbackListener.onFingerprintClick();

                } else if (charTag == BACKSPACE) {
                    callbackListener.onBackClick();
                    listener.onBackspace();
                } else {
                    callbackListener.onClick();
                    listener.onNewChar(charTag);
                }
            }
        }
    };

    private interface KeyboardKeyOperation {
        public void perform(KeyboardButton button);
    }

    public KeyboardView(Context context) {
        super(context);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public KeyboardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);

        // Inflating with this view as the root attaches the buttons directly, and it has to come
        // before setupButtons searches the tree for them.
        LayoutInflater.from(getContext())
                .inflate(R.layout.v_keyboard_buttons, this);

        setupButtons();
    }

    public void setLeftActiveButton(char sym, Drawable icon) {
        setupActionButton(leftActiveButton, sym, icon);
    }

    public void setCenterActiveButton(char sym, Drawable icon) {
        setupActionButton(centerActiveButton, sym, icon);
    }

    public void setRightActiveButton(char sym, Drawable icon) {
        setupActionButton(rightActiveButton, sym, icon);
    }

    /**
     * The symbol becomes the tag that the click listener reads, so passing CLEAR or BACKSPACE
     * gives the button that behaviour. The matching field must already be set by setupButtons.
     * With a null icon and no text, setupButton shows the symbol as a label, e.g. sym '0' gives
     * the label "0".
     */
    private void setupActionButton(KeyboardButton button, char sym, Drawable icon) {
        button.setIcon(icon);
        button.setTag(String.valueOf(sym));
        setupButton(button);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setCallbackListener(CallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }

    public interface Listener {
        void onNewChar(char ch);

        void onBackspace();
    }

    private void setupButtons() {
        // The left key gets a fingerprint icon and starts invisible, the center key is a plain
        // '0', and the right key gets a backspace icon. setupButton has already run inside each
        // setter; running it again here only reassigns the same listener.
        foreachButton(this, ACTION_BUTTON_TAGS, button -> {
            String tag = (String) button.getTag();

            if (TextUtils.equals(tag, LEFT)) {
                // Fingerprint
                leftActiveButton = button;
                leftActiveButton.setVisibility(INVISIBLE);
                setLeftActiveButton(CLEAR, getFingerprintDrawable());
            } else if (TextUtils.equals(tag, CENTER)) {
                centerActiveButton = button;
                setCenterActiveButton('0', null);
            } else if (TextUtils.equals(tag, RIGHT)) {
                // Backspace
                rightActiveButton = button;
                setRightActiveButton(BACKSPACE, getBackspaceDrawable());
            }

            setupButton(button);
        });

        // Runs after the action pass, so the center button, now tagged "0", matches here too and
        // is set up once more.
        foreachButton(this, NUMERIC_BUTTON_TAGS, button -> {
            setupButton(button);
        });
    }

    /**
     * INVISIBLE rather than GONE keeps the slot's space, so the other keys do not shift.
     */
    public void setLeftButtonVisibility(boolean visible) {
        if (visible) {
            leftActiveButton.setVisibility(View.VISIBLE);
        } else {
            leftActiveButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The flag controls clickability, not visibility: a disabled key stays on screen at 30%
     * opacity and is no longer clickable.
     */
    public void enableLeftButton(boolean visible) {
        if (visible) {
            leftActiveButton.setClickable(true);
            leftActiveButton.setAlpha(1f);
        } else {
            leftActiveButton.setClickable(false);
            leftActiveButton.setAlpha(0.3f);
        }
    }

    public Drawable getBackspaceDrawable() {
        return getContext().getResources().getDrawable(R.drawable.keyboard_delete);
    }

    public Drawable getFingerprintDrawable() {
        return getContext().getResources().getDrawable(R.drawable.ic_fingerprint);
    }

    /**
     * Depth-first walk of the view tree. A matched KeyboardButton's own children are not searched,
     * views that are neither KeyboardButtons nor ViewGroups are skipped, and tags that are not
     * strings never match.
     */
    private void foreachButton(ViewGroup parent, HashSet<String> tags, KeyboardKeyOperation action) {
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View childView = parent.getChildAt(i);

            if (childView instanceof KeyboardButton) {
                Object tag = childView.getTag();
                if ((tag instanceof String) && tags.contains(tag)) {
                    action.perform((KeyboardButton) childView);
                }
            } else if (childView instanceof ViewGroup) {
                foreachButton((ViewGroup) childView, tags, action);
            }
        }
    }

    /**
     * An icon or text from the layout takes priority; only a bare button gets its tag as its
     * label.
     */
    private void setupButton(KeyboardButton button) {
        if ((button.getIcon() == null) && (button.getText().length() == 0)) {
            button.setText((String) button.getTag());
        }

        button.setOnClickListener(buttonClickListener);
    }

    public interface CallbackListener {
        void onBackClick();

        void onClick();

        void onFingerprintClick();
    }
}
