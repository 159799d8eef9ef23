/*
 * Stand-in for the card-quality SDK demo's detection screen (com.card.renlarel.demo.activity, a
 * device-bound SDK that no registry serves). It runs only with a licence, which this device never
 * gets; were it started, it has no camera detection to run and ends cancelled.
 */
package com.card.renlarel.demo.activity;

import android.app.Activity;
import android.os.Bundle;

public class RenlaRelEvdeVoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
