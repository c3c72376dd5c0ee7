/*
 * Drives a two-step date-then-time picker through visibility modes, each enable*Mode method
 * deciding which title, buttons, progress bars, result rows and empty-state rows are shown.
 * Tapping a date control clears the date, calls onChoseClick and shows the date progress bar;
 * setDateSpinnerAdapter then opens a popup of dates. Tapping a time control clears the time, shows
 * the time progress bar and calls onDateSelected and onTimeUnselected, and setTimeSpinnerAdapter
 * opens the time popup. Each popup's item click fills its text, and its dismiss chooses the next
 * mode and notifies the onTimeSelected listener. In documents mode a chosen date ends the flow
 * with no time step.
 */
package com.belmetra.mobile.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.ListPopupWindow;

import com.belmetra.mobile.R;
import com.belmetra.mobile.api.json.gettimelist.TimeListElement;

import java.util.ArrayList;
import java.util.List;

public class TimeDataView extends LinearLayout {


    private TextView title;
    private TextView choseDate;
    private TextView choseTime;
    private TextView dateText;
    private TextView timeText;
    private LinearLayout dateLayout;
    private LinearLayout timeLayout;
    private LinearLayout fakeLayout;
    private LinearLayout emptyTimeLayout;
    private LinearLayout emptyDateLayout;
    private TextView timeTitle;
    private TextView dateTitle;
    private ProgressBar dateProgress;
    private ProgressBar timeProgress;
    private TextView emptyTimeText;
    private TextView emptyDateText;
    /**
     * Reached from the click handlers, which check for null, and from both popup dismiss handlers,
     * which do not, so it must be set before either popup is shown.
     */
    private onTimeSelected listener;
    private View anchor;
    private View anchorTwo;
    /**
     * Set by setTimeSpinnerAdapter and read by getRoom, so that method must have run before
     * getRoom is called.
     */
    private List<TimeListElement> timeList;
    /**
     * Index of the picked item in timeList; it keeps its last value, 0 by default, when a later
     * time popup closes without a pick.
     */
    private int selectedRoom;

    /**
     * Once enableDocumentsMode sets it, nothing clears it, and it makes a chosen date finish the
     * flow without a time step.
     */
    private boolean enableDocumentsMode = false;

    public TimeDataView(Context context) {
        super(context);
        init();
    }


    public TimeDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TimeDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setOnTimeSelectedListener(onTimeSelected listener) {
        this.listener = listener;
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_time_data_view, this, true);
        title = findViewById(R.id.title);
        dateLayout = findViewById(R.id.dateLayout);
        timeLayout = findViewById(R.id.timeLayout);
        fakeLayout = findViewById(R.id.fakeLayout);
        emptyTimeLayout = findViewById(R.id.emptyTimeLayout);
        emptyDateLayout = findViewById(R.id.emptyDateLayout);
        dateText = findViewById(R.id.dateText);
        timeText = findViewById(R.id.timeText);
        dateTitle = findViewById(R.id.dateTitle);
        timeTitle = findViewById(R.id.timeTitle);
        dateProgress = findViewById(R.id.dateProgress);
        timeProgress = findViewById(R.id.timeProgress);
        choseDate = findViewById(R.id.choseDate);
        choseTime = findViewById(R.id.choseTime);
        emptyTimeText = findViewById(R.id.emptyTimeText);
        emptyDateText = findViewById(R.id.emptyDateText);
        anchor = findViewById(R.id.anchor);
        anchorTwo = findViewById(R.id.anchorTwo);
        // The date-side handlers (this one, emptyDateLayout, fakeLayout and dateLayout) all hide
        // the keyboard, clear the date, call onChoseClick and switch to the date loading state.
        choseDate.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            dateText.setText(null);
            if (listener != null)
                listener.onChoseClick();
            enableDateLoadMode();
        });
        // The time-side handlers clear only the time and keep the date row, telling the listener
        // that the date is still chosen while the time is not.
        choseTime.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            timeText.setText(null);
            enableTimeLoadMode();
            if (listener != null) {
                listener.onDateSelected();
                listener.onTimeUnselected();
            }
        });
        emptyTimeLayout.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            timeText.setText(null);
            enableTimeLoadMode();
            if (listener != null) {
                listener.onDateSelected();
                listener.onTimeUnselected();
            }
        });
        emptyDateLayout.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            dateText.setText(null);
            if (listener != null)
                listener.onChoseClick();
            enableDateLoadMode();
        });
        fakeLayout.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            dateText.setText(null);
            enableDateLoadMode();
            if (listener != null)
                listener.onChoseClick();
        });
        dateLayout.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            dateText.setText(null);
            enableDateLoadMode();
            if (listener != null)
                listener.onChoseClick();
        });
        timeLayout.setOnClickListener((view) -> {
            Keyboard.hideKeyboard(view);
            timeText.setText(null);
            enableTimeLoadMode();
            if (listener != null) {
                listener.onTimeUnselected();
                listener.onDateSelected();
            }
        });
        // The view starts with only the title and the date button showing.
        enableBasicMode();
    }

    public void enableBasicMode() {
        title.setVisibility(VISIBLE);
        choseDate.setVisibility(VISIBLE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        dateLayout.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    /**
     * No date control stays visible while dates load, so the user cannot tap for another date list
     * from this view.
     */
    public void enableDateLoadMode() {
        title.setVisibility(VISIBLE);
        choseDate.setVisibility(GONE);
        dateProgress.setVisibility(VISIBLE);
        timeProgress.setVisibility(GONE);
        dateLayout.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    public void setDateSpinnerAdapter(List<String> arrays) {
        // A new adapter and popup are built on every call, anchored to anchor, so each call shows
        // the list it was given.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.time_item_layout, arrays);
        adapter.setDropDownViewResource(R.layout.time_item_layout);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAnchorView(anchor);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setContentWidth(measureContentWidth(adapter));
        listPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_ABOVE);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setOnItemClickListener((parent, view, index, id) -> {
            // The picked text goes into dateText and the label and dark colour are restored before
            // the dismiss handler reads dateText.
            dateText.setText(arrays.get(index));
            disableDateController(false);
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(() -> {
            // An empty date means the popup closed without a pick: the placeholder label is
            // written into dateText and the date button returns, so getDate then returns that
            // label rather than empty text.
            if (TextUtils.isEmpty(dateText.getText().toString())) {
                disableDateController(true);
                enableDataMode();
            } else if (enableDocumentsMode) {
                listener.onTimeSelected();
                enableDocMode();
            } else {
                enableBasicTimeMode();
            }
        });
        listPopupWindow.show();
    }

    public void setTimeSpinnerAdapter(List<TimeListElement> arrays) {
        // Keeps the full elements so getRoom can map the picked index back to a room, while the
        // list shows only each element's time id.
        timeList = arrays;
        List<String> simpleArray = new ArrayList<>(arrays.size());
        for (int i = 0; i < arrays.size(); i++)
            simpleArray.add(arrays.get(i).getTimeId());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.time_item_layout, simpleArray);
        adapter.setDropDownViewResource(R.layout.time_item_layout);
        final ListPopupWindow listPopupWindow = new ListPopupWindow(getContext());
        listPopupWindow.setAnchorView(anchorTwo);
        listPopupWindow.setAdapter(adapter);
        listPopupWindow.setContentWidth(measureContentWidth(adapter));
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setOnItemClickListener((parent, view, index, id) -> {
            // The list index also indexes timeList, because simpleArray was filled in the same
            // order.
            selectedRoom = index;
            timeText.setText(simpleArray.get(index));
            disableTimeController(false);
            listPopupWindow.dismiss();
        });
        listPopupWindow.setOnDismissListener(() -> {
            // Without a pick the time placeholder returns, the listener hears onTimeUnselected,
            // and the time button is shown again under the date row.
            if (TextUtils.isEmpty(timeText.getText().toString())) {
                disableTimeController(true);
                listener.onTimeUnselected();
                enableBasicTimeMode();
            } else {
                listener.onTimeSelected();
            }
        });
        listPopupWindow.show();
    }

    /**
     * Shows the same views as enableBasicMode; it runs after the date popup closes without a pick.
     */
    public void enableDataMode() {
        title.setVisibility(VISIBLE);
        choseDate.setVisibility(VISIBLE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        dateLayout.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    /**
     * Shows only the title and the chosen date row, with no time controls.
     */
    public void enableDocMode() {
        title.setVisibility(VISIBLE);
        choseDate.setVisibility(GONE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        dateLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    public void enableBasicTimeMode() {
        title.setVisibility(VISIBLE);
        choseDate.setVisibility(GONE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        dateLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(GONE);
        choseTime.setVisibility(VISIBLE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    /**
     * Keeps the chosen date row visible and shows the time progress bar in place of the time
     * button.
     */
    public void enableTimeLoadMode() {
        title.setVisibility(VISIBLE);
        choseDate.setVisibility(GONE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(VISIBLE);
        dateLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    /**
     * The only mode that makes timeLayout visible, alongside the date row.
     */
    public void enableTimeMode() {
        title.setVisibility(VISIBLE);
        dateLayout.setVisibility(VISIBLE);
        timeLayout.setVisibility(VISIBLE);
        choseDate.setVisibility(GONE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(GONE);
    }

    /**
     * Replaces every date control with the empty-date row, whose text is set through
     * setEmptyDateText.
     */
    public void enableEmptyDateLayout() {
        title.setVisibility(VISIBLE);
        dateLayout.setVisibility(GONE);
        timeLayout.setVisibility(GONE);
        choseDate.setVisibility(GONE);
        dateProgress.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(VISIBLE);
        emptyTimeLayout.setVisibility(GONE);
    }

    /**
     * Changes only time-side views and leaves dateLayout, choseDate and dateProgress as they were,
     * so a chosen date stays visible above the empty-time row.
     */
    public void enableEmptyTimeLayout() {
        title.setVisibility(VISIBLE);
        timeLayout.setVisibility(GONE);
        timeProgress.setVisibility(GONE);
        choseTime.setVisibility(GONE);
        fakeLayout.setVisibility(GONE);
        emptyDateLayout.setVisibility(GONE);
        emptyTimeLayout.setVisibility(VISIBLE);
    }

    public void enableDocumentsMode() {
        // Only the title changes here; the flag takes effect when the date popup is dismissed.
        enableDocumentsMode = true;
        title.setText(R.string.tdv_date_doc);
    }

    public void setEmptyTimeText(String text) {
        emptyTimeText.setText(text);
    }

    public void setEmptyDateText(String text) {
        emptyDateText.setText(text);
    }

    /**
     * With clear set, the grey placeholder label goes into the value field and the small title is
     * emptied; otherwise the label moves into the title and the chosen value turns black.
     */
    private void disableDateController(boolean clear) {
        if (clear) {
            dateTitle.setText("");
            dateText.setText(getContext().getString(R.string.tdv_date));
            dateText.setTextColor(getContext().getResources().getColor(R.color.list_element_text_color_grey));
        } else {
            dateTitle.setText(getContext().getString(R.string.tdv_date));
            dateText.setTextColor(getContext().getResources().getColor(R.color.list_element_text_color_black));
        }
    }

    /**
     * Does for the time row what disableDateController does for the date row, using the time
     * label.
     */
    private void disableTimeController(boolean clear) {
        if (clear) {
            timeTitle.setText("");
            timeText.setText(getContext().getString(R.string.tdv_time));
            timeText.setTextColor(getContext().getResources().getColor(R.color.list_element_text_color_grey));
        } else {
            timeTitle.setText(getContext().getString(R.string.tdv_time));
            timeText.setTextColor(getContext().getResources().getColor(R.color.list_element_text_color_black));
        }
    }

    public String getDate() {
        // Returns whatever dateText shows, which is empty just after a date control is tapped and
        // the placeholder label after the popup closes without a pick.
        return dateText.getText().toString();
    }

    public void setDate(String date) {
        dateText.setText(date);
    }

    public String getTime() {
        return timeText.getText().toString();
    }

    public void setTime(String time) {
        timeText.setText(time);
    }

    public String getRoom() {
        // Fails with a NullPointerException if setTimeSpinnerAdapter has not run, because timeList
        // is then null; otherwise returns the room id of the last picked element.
        return timeList.get(selectedRoom).getRoomId();
    }

    // Measures every item view, but the measured widths are not used and 0 is returned.
    private int measureContentWidth(ListAdapter adapter) {

        ViewGroup mMeasureParent = null;
        View itemView = null;
        int itemType = 0;
        final int widthMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int heightMeasureSpec =
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        final int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            final int positionType = adapter.getItemViewType(i);
            if (positionType != itemType) {
                itemType = positionType;
                itemView = null;
            }
            if (mMeasureParent == null) {
                mMeasureParent = new FrameLayout(getContext());
            }
            itemView = adapter.getView(i, itemView, mMeasureParent);
            itemView.measure(mMeasureParent.getWidth(), heightMeasureSpec);
        }
        return 0;

    }

    /**
     * onChoseClick follows a tap on a date control, onDateSelected with onTimeUnselected follows a
     * tap on a time control, and onTimeSelected follows a picked time or, in documents mode, a
     * picked date.
     */
    public interface onTimeSelected {
        void onDateSelected();

        void onTimeSelected();

        void onTimeUnselected();

        void onChoseClick();
    }

}
