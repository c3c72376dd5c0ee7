// Stand-in for Crashlytics Answers' content-view event (not served by any registry).
package com.crashlytics.android.answers;

public class ContentViewEvent {
    public ContentViewEvent putContentName(String contentName) {
        return this;
    }
}
