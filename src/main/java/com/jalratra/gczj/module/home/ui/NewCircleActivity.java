/*
 * An activity that hosts a CircleFragment created with "isFilter" set to true, and closes itself
 * when the back button is tapped.
 */
package com.jalratra.gczj.module.home.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.jalratra.gczj.R;
import com.jalratra.gczj.module.circle.ui.fragment.CircleFragment;

public class NewCircleActivity extends AppCompatActivity {
    private CircleFragment circleFragment;
    private LinearLayout button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_circle);
        Bundle bundle = new Bundle();
        bundle.putBoolean("isFilter", true);
        circleFragment = new CircleFragment();
        circleFragment.setArguments(bundle);
        // replace runs on every onCreate, recreation included, so each time a new fragment
        // replaces whatever the container held. commit applies the change asynchronously.
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container_, circleFragment).commit();
        // findViewById returns the layout's back_button view typed as a LinearLayout.
        button = findViewById(R.id.back_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
