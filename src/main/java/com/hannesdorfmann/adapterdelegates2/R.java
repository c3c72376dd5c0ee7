package com.hannesdorfmann.adapterdelegates2;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int layoutManager = 2130968965;

    public static final int reverseLayout = 2130969114;

    public static final int spanCount = 2130969146;

    public static final int stackFromEnd = 2130969152;

    private attr() {
    }
  }

  public static final class dimen {
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165363;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165364;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165365;

    private dimen() {
    }
  }

  public static final class id {
    public static final int item_touch_helper_previous_elevation = 2131296566;

    private id() {
    }
  }

  public static final class styleable {
    public static int RecyclerView_android_descendantFocusability = 0x00000001;

    public static int RecyclerView_android_orientation = 0x00000000;

    public static int RecyclerView_fastScrollEnabled = 0x00000002;

    public static int RecyclerView_fastScrollHorizontalThumbDrawable = 0x00000003;

    public static int RecyclerView_fastScrollHorizontalTrackDrawable = 0x00000004;

    public static int RecyclerView_fastScrollVerticalThumbDrawable = 0x00000005;

    public static int RecyclerView_fastScrollVerticalTrackDrawable = 0x00000006;

    public static int RecyclerView_layoutManager = 0x00000007;

    public static int RecyclerView_reverseLayout = 0x00000008;

    public static int RecyclerView_spanCount = 0x00000009;

    public static int RecyclerView_stackFromEnd = 0x0000000a;

    public static final int[] RecyclerView = {
            16842948, 16842993, 2130968873, 2130968874,
            2130968875, 2130968876, 2130968877, 2130968965,
            2130969114, 2130969146, 2130969152
    };

    private styleable() {
    }
  }
}
