/*
 * Asks the user which of two residence options applies and returns the answer. Each of the two
 * views sets RESIDENCE_RESULT on one shared intent, sets RESULT_OK and finishes. The view
 * rfResidence gives 1 and anotherResidence gives 2. Entry and exit use opposite slide animations.
 */
package com.belmetra.mobile.ui.appeals.general;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmetra.mobile.R;
import com.belmetra.mobile.ui.BaseActivity;

public class ResidencePlaceActivity extends BaseActivity {
public static final String RESIDENCE_RESULT = "RESIDENCE_RESULT";
    /**
     * Takes an Activity directly, so no cast is needed before startActivityForResult.
     */
    public static void startMe(Activity context, int requestCode){
        Intent intent = new Intent(context,ResidencePlaceActivity.class);
        context.startActivityForResult(intent,requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_residence);
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
        // One intent is shared by both click handlers, and each handler finishes right after
        // setting its value.
        final Intent intent = new Intent();
        findViewById(R.id.rfResidence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra(RESIDENCE_RESULT,1);
                setResult(RESULT_OK,intent);
                finish();
            }
        });

        findViewById(R.id.anotherResidence).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent.putExtra(RESIDENCE_RESULT,2);
                setResult(RESULT_OK,intent);
                finish();
            }
        });
    }

    /**
     * Applies the right-hand slide pair as the screen leaves, opposite to the left-hand pair set
     * in onCreate.
     */
    @Override
    protected void onPause() {
        super.onPause();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }
}
