/*
 * Searches the server for clients as the user types and returns the tapped one to the calling
 * activity. onCreate routes every text change, trimmed, into search and starts with an empty
 * search. Each response rebuilds the shared clients list only if its keyword still equals the
 * field's current trimmed text. showClients then refreshes the adapter and the empty view. The
 * adapter reads that same list by position, and a tap copies the row's three fields into a result
 * intent and finishes.
 */
package com.evravan.jewelflowpro.feature_client;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import addclient.listeners.SearchClientCloseListener;
import android.content.Intent;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.UserSession;
import server.config.ApiConfig;

/**
 * Lets the seller search the clients they may order for and pick one. The pick goes back to the
 * caller (FinalizeOrderActivity, request 3555) (as ApiCallbackAdapter kind 0 onSelect did) as
 * "company_name", "usernane" and "client_user_id" extras with RESULT_OK.
 */
public class SearchSelectClientActivity extends BaseActivity {

    /** One client found by the search. */
    public static final class ClientItem {
        /**
         * Defaults are empty strings, and optString also yields an empty string for an absent key,
         * so a row missing a field still binds blank text instead of null.
         */
        public String companyName = "";
        public String userName = "";
        public String clientUserId = "";
    }

    /**
     * Written only by the search callbacks and read by the adapter by position, so each change is
     * followed by showClients before the list is laid out again.
     */
    public final ArrayList<ClientItem> clients = new ArrayList<>();
    public ApiConfig server;
    public EditText searchField;
    public TextView emptyView;
    public RecyclerView listView;
    public ClientListAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_select_client);
        server = new ApiConfig(this);

        View root = findViewById(R.id.search_client_root);
        root.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        ImageView close = findViewById(R.id.search_client_close);
        close.setOnClickListener(new SearchClientCloseListener(this));
        searchField = findViewById(R.id.search_client_field);
        emptyView = findViewById(R.id.search_client_empty);
        listView = findViewById(R.id.search_client_list);
        listView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ClientListAdapter();
        listView.setAdapter(adapter);

        searchField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every keystroke sends its own request with no delay; typing "ab" sends "a" and
                // then "ab", and the "a" answer is ignored if it arrives after the field already
                // reads "ab".
                search(s.toString().trim());
            }
        });
        // The empty keyword fills the list before anything is typed.
        search("");
    }

    /** Asks the server for the clients whose name matches {@code keyword} (all when empty). */
    public final void search(final String keyword) {
        String url = server.baseUrl + server.apiPath + "Finalize/search_client";
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.Companion.getValue("user_id"));
        params.put("keyword", keyword);
        ApiClient.request(this, url, params, false, "SearchSelectClientActivity", "Finalize/search_client",
                new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        // Answers to older keywords are dropped once the text has changed.
                        if (!keyword.equals(searchField.getText().toString().trim())) {
                            return;
                        }
                        // Clearing first means an ack other than "1", a missing "data" array, or a
                        // response that is not JSON all end with an empty list and the empty view.
                        clients.clear();
                        try {
                            JSONObject json = new JSONObject(response);
                            if ("1".equals(json.optString("ack")) && json.has("data")) {
                                JSONArray data = json.getJSONArray("data");
                                for (int i = 0; i < data.length(); i++) {
                                    JSONObject row = data.getJSONObject(i);
                                    ClientItem item = new ClientItem();
                                    item.companyName = row.optString("company_name");
                                    item.userName = row.optString("user_name");
                                    item.clientUserId = row.optString("user_id");
                                    // If a later row fails to parse, the catch below keeps the
                                    // rows already added and shows them.
                                    clients.add(item);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        showClients();
                    }

                    @Override
                    public void onError(VolleyError error) {
                        // A failure for the current keyword empties the list, so results of an
                        // earlier keyword are not left on screen.
                        if (!keyword.equals(searchField.getText().toString().trim())) {
                            return;
                        }
                        clients.clear();
                        showClients();
                    }
                });
    }

    /**
     * Runs after every change to clients; the empty view follows the list size (e.g. zero rows
     * shows it, one row hides it).
     */
    public final void showClients() {
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(clients.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** Rows of company name and user name; a tap returns that client to the caller. */
    public final class ClientListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemCount() {
            return clients.size();
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The platform two-line row: text1 gets the company name and text2 the user name.
            View row = LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            // ViewHolder is abstract, hence the empty anonymous subclass.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ClientItem item = clients.get(position);
            TextView title = holder.itemView.findViewById(android.R.id.text1);
            TextView subtitle = holder.itemView.findViewById(android.R.id.text2);
            title.setText(item.companyName);
            subtitle.setText(item.userName);
            title.setTextColor(ThemeColors.getColor("login_register_fg_color"));
            subtitle.setTextColor(ThemeColors.getColor("login_register_fg_color"));
            holder.itemView.setOnClickListener(v -> {
                // The position is read at tap time rather than taken from the bind, because the
                // list may have been rebuilt since; NO_POSITION means the row is no longer in the
                // adapter and the tap is ignored.
                int pos = holder.getBindingAdapterPosition();
                if (pos != RecyclerView.NO_POSITION) {
                    // ApiCallbackAdapter kind 0 onSelect: hand the chosen client back and finish.
                    // The extra keys must match exactly what the receiving activity reads, spelling included.
                    Intent intent = new Intent();
                    intent.putExtra("company_name", clients.get(pos).companyName);
                    intent.putExtra("usernane", clients.get(pos).userName);
                    intent.putExtra("client_user_id", clients.get(pos).clientUserId);
                    // The caller receives RESULT_OK with these extras; closing the picker any
                    // other way sends no such intent.
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });
        }
    }
}
