/*
 * Builds one main menu row, holding a title and a switch, and binds a MainMenuItem to it. Each
 * constructor inflates the row layout into this frame, and onFinishInflate looks up the child
 * views. setMenuItem then sets the title, the switch visibility and the switch touch handling.
 */
package com.belmetra.mobile.ui.main.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.belmetra.mobile.R;

/**
 * Implementation for view
 */

final class MainMenuItemView extends FrameLayout {
    private TextView titleTextView;
    private Switch switchButton;

    public MainMenuItemView(Context context) {
        super(context);
        init();
    }

    public MainMenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MainMenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        inflate(getContext(),R.layout.v_main_menu_item,this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        titleTextView = findViewById(R.id.main_menu_item_title);
        switchButton = findViewById(R.id.main_menu_item_switch);
    }

    public void setMenuItem(MainMenuItem menuItem){
        // A title of zero or less clears the text, so a reused row shows no title left from its
        // earlier item.
        if (menuItem.getTitle()>0)
            titleTextView.setText(menuItem.getTitle());
        else
            titleTextView.setText("");

        if(menuItem.isHasToggle())
            switchButton.setVisibility(VISIBLE);
        else switchButton.setVisibility(GONE);

        // A new listener is set on every bind, replacing the one from the row's earlier item.
        // onSwitchClick fires on both press and release, so one tap calls it twice. Returning
        // false for those lets the switch handle them too, while true consumes every other action,
        // such as moves.
        switchButton.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP || motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                menuItem.onSwitchClick(getContext());
                return false;
            }
            return true;
        });
    }

    /**
     * A view created in code never gets onFinishInflate from the system, so build calls it
     * directly to bind titleTextView and switchButton before setMenuItem uses them.
     */
    public static MainMenuItemView build(Context context) {
        MainMenuItemView v = new MainMenuItemView(context);
        v.onFinishInflate();
        return  v;
    }
}
