/*
 * Handles the server reply to a WhatsApp contact lookup by parsing a JSON array of people into
 * string maps. If there is exactly one contact, it opens a WhatsApp chat. If there are several, it
 * shows CompanyPickerDialog2 with the list and the stored key. Otherwise it shows a toast. Network
 * errors are only logged.
 */
package app.home;

import app.cart.CompanyPickerDialog2;
import app.theme.ThemeColors;

import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.android.volley.VolleyError;

import app.network.ApiClient;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WhatsAppContactsResponseHandler implements ApiClient.ApiCallback {
    public final HomeFragment fragment;
    public final String key;
    public WhatsAppContactsResponseHandler(HomeFragment fragment, String key) {
        this.fragment = fragment;
        this.key = key;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String response) {
        ArrayList<HashMap<String, String>> contacts = new ArrayList<>();
        try {
            // Any missing field or non-array body aborts the whole list and shows the same message
            // as an empty list; no partial list is shown.
            JSONArray array = new JSONArray(response);
            for (int i = 0; i < array.length(); i++) {
                // Each map holds "location" (the person's name), "contact" (the country code
                // joined to the number) and an empty "mapurl". This is the shape handed to the
                // picker dialog.
                HashMap<String, String> contact = new HashMap<>(2);
                JSONObject jsonObject = array.getJSONObject(i);
                contact.put("location", jsonObject.getString("person_name"));
                // For example, country code "91" and number "9876543210" give "919876543210", with
                // no separator.
                contact.put("contact",
                        jsonObject.getString("whatsapp_mobile_number_country_code")
                        + jsonObject.getString("whatsapp_mobile_number"));
                contact.put("mapurl", "");
                contacts.add(contact);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_SHORT, fragment.getString(2131952557));
            return;
        }
        if (contacts.size() > 0) {
            // a single contact opens WhatsApp directly, several are offered in a picker
            if (contacts.size() == 1) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The chat URL carries the joined number and an empty text parameter, so the chat
                // opens with no message filled in.
                intent.setData(Uri.parse("http://api.whatsapp.com/send?phone="
                        + contacts.get(0).get("contact") + "&text="));
                fragment.startActivity(intent);
                return;
            }
            // The dialog receives the list together with the key given to the constructor.
            new CompanyPickerDialog2(fragment.getActivity(), contacts, key);
            return;
        }
        ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_SHORT, fragment.getString(2131952557));
    }

    @Override
    public final void onError(VolleyError e) {
        // No message is shown to the user when the request fails.
        e.printStackTrace();
    }
}
