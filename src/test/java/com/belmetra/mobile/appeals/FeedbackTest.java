/*
 * Follows the feedback path from the guest main screen. The first drawer row opens the support
 * screen, and its send button must start a chooser that wraps a mail intent addressed to the
 * configured developer mail. A tap on the link inside the support text must then open the appeal
 * form and finish the support screen.
 */
package com.belmetra.mobile.appeals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.belmetra.mobile.AppTestBase;
import com.belmetra.mobile.R;
import com.belmetra.mobile.api.ApiConfig;
import com.belmetra.mobile.ui.appeals.AppealsActivity;
import com.belmetra.mobile.ui.main.MainActivity;
import com.belmetra.mobile.ui.support.TechnicalSupportActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

public class FeedbackTest extends AppTestBase {

    @Test
    public void feedbackMailsTheDeveloperAndItsLinkOpensAppeals() {
        // The address is set before any screen is built, and the mail intent's data is compared
        // with it below.
        ApiConfig.setDeveloperMail("help@belmetra.test");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView menu = main.findViewById(R.id.main_menu_items);
        // Row 0 of the guest menu is feedback, the first of the two titles MenuTest's exit test
        // expects for a guest.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // Advancing the clock 200 ms runs any work the row click scheduled with a delay up to that
        // long.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        TechnicalSupportActivity support = startNext(TechnicalSupportActivity.class);

        support.findViewById(R.id.sendAppeals).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:help@belmetra.test", mail.getDataString());
        // The subject must carry the OS release string.
        assertTrue(mail.getStringExtra(Intent.EXTRA_SUBJECT).contains(android.os.Build.VERSION.RELEASE));

        TextView text = support.findViewById(R.id.mobileText);
        Spanned spanned = (Spanned) text.getText();
        URLSpan link = spanned.getSpans(0, spanned.length(), URLSpan.class)[0];
        Layout layout = text.getLayout();
        // The tap point sits two characters into the link, inside it rather than on an edge; x
        // adds the left padding to the glyph position, and y is the line's vertical middle plus
        // top padding, so line top 0, bottom 40 and padding 8 give y = 28.
        int offset = spanned.getSpanStart(link) + 2, line = layout.getLineForOffset(offset);
        float x = layout.getPrimaryHorizontal(offset) + text.getTotalPaddingLeft();
        float y = (layout.getLineTop(line) + layout.getLineBottom(line)) / 2f + text.getTotalPaddingTop();
        long now = SystemClock.uptimeMillis();
        // A down and an up event 50 ms apart at the same point act as a tap that the text view's
        // link handling turns into opening the link.
        text.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        startNext(AppealsActivity.class);
        assertTrue(support.isFinishing());
    }
}
