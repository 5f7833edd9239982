package app.company;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.util.List;
import java.util.Map;

import app.callbacks2.SelectionListener;
import app.cart.CompanyPickerDialog2;
import app.theme.ThemeColors;

/**
 * Listener of the WhatsApp contact picker (CompanyPickerDialog2): the tapped contact's chat opens
 * in WhatsApp with the given text prefilled, and the picker closes.
 */
public final class CompanyClickListener implements SelectionListener {
    public final CompanyPickerDialog2 dialog;
    /** Rows with "location" (the person's name) and "contact" (country code + number). */
    public final List<Map<String, String>> contacts;
    /** The message prefilled in the chat; may be empty. */
    public final String text;
    public final Context context;

    @SuppressWarnings("unchecked")
    public CompanyClickListener(CompanyPickerDialog2 dialog, List contacts, String text, Context context) {
        this.dialog = dialog;
        this.contacts = (List<Map<String, String>>) contacts;
        this.text = text;
        this.context = context;
    }

    @Override
    public void onSelect(int index) {
        String contact = this.contacts.get(index).get("contact");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + contact + "&text=" + (this.text == null ? "" : Uri.encode(this.text))));
            this.context.startActivity(intent);
        } catch (Exception e) {
            ThemeColors.showToast(this.context, Toast.LENGTH_LONG, "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue");
        }
        this.dialog.dialog.dismiss();
    }
}
