/*
 * A single attached-file row: it inflates its layout, shows a file name, and, when the cancel
 * image is tapped, reports the row's tag, read as an Integer, to the registered listener so the
 * owner can remove that entry.
 */
package com.belmetra.mobile.ui.appeals.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belmetra.mobile.R;

public final class AppealsAttachFileView
        extends RelativeLayout {

    /* Title файла заявки */
    private TextView tvTitle;
    /* Кнопка удаления аттача */
    private ImageView ivCancel;
    /* Листнер нажатия на кенопку удаления аттача */
    private OnDeleteAttachedFileClickListener listener;

    public AppealsAttachFileView(Context context) {
        super(context);
        init();
    }

    public AppealsAttachFileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AppealsAttachFileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.v_appeals_attach_file_view, this, true);

        tvTitle = findViewById(R.id.tvTitle);

        ivCancel = findViewById(R.id.ivCancel);
        // The index comes from the view's tag, so the owner must set an Integer tag before the
        // button can be tapped. With no listener set, a tap does nothing.
        ivCancel.setOnClickListener(view -> {
            if (listener != null)
                listener.onDeleteAttachFile((Integer) getTag());
        });
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setOnDeleteAttachedFileClickListener(OnDeleteAttachedFileClickListener listener) {
        this.listener = listener;
    }

    /**
     * Инетрейс нажатие на кнопку Отмена
     */
    public interface OnDeleteAttachedFileClickListener {
        /**
         * Receives the position stored in the row's tag, not a file path or name.
         */
        void onDeleteAttachFile(int number);
    }

}
