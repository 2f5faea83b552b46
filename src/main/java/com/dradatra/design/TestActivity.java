package com.dradatra.design;

import android.app.Activity;
import android.os.Bundle;

import com.dradatra.reminder.beta.R;

/**
 * Screen with a single test button.
 */
public class TestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_layout);
        findViewById(R.id.testButton).setOnClickListener(new TestClickListener(this));
    }
}
