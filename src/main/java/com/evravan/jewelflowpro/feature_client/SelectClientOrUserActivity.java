package com.evravan.jewelflowpro.feature_client;

import android.os.Bundle;

import addclient.listeners.SelectClientCloseListener;

import com.evravan.jewelflowpro.R;

/**
 * Picks the client or user an order is placed for: the client search, returning the pick the
 * same way, with its close control handled by SelectClientCloseListener.
 */
public class SelectClientOrUserActivity extends SearchSelectClientActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.search_client_close).setOnClickListener(new SelectClientCloseListener(this));
    }
}
