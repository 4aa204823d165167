/*
 * Shows the home menu and wires each of four buttons to the screen it opens, all through
 * openOnClick; a tap starts that screen on top and leaves this one in the back stack.
 */
package com.miledor.scratchcouponearnmoney;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class HomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        openOnClick(R.id.home_scratch, MainActivity.class);
        openOnClick(R.id.home_spin, SpinWheelActivity.class);
        openOnClick(R.id.home_withdraw, WithdrawActivity.class);
        openOnClick(R.id.home_transactions, MyTransactionsActivity.class);
    }

    /**
     * screen is final so the anonymous listener can capture it; every click builds a fresh Intent,
     * so repeated taps start repeated instances of the same screen.
     */
    private void openOnClick(int buttonId, final Class<?> screen) {
        findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(HomeActivity.this, screen));
            }
        });
    }
}
