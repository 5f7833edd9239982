package app.action;

import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.ui.AppConfig;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Input dialogs of the named wishlists: the name of a new or renamed wishlist, and the number of
 * random products to add to the cart.
 */
public final class WishlistActions {

    private WishlistActions() {
    }

    private static String label() {
        String label = AppConfig.getInstance().settings.get("shortlist_label");
        return label == null || label.isEmpty() ? "Wishlist" : label;
    }

    private static EditText newInput(Context context, int inputType, String text, String hint) {
        EditText input = new EditText(context);
        input.setInputType(inputType);
        input.setText(text);
        input.setSelection(input.getText().length());
        input.setHint(hint);
        return input;
    }

    private static FrameLayout padded(Context context, EditText input) {
        FrameLayout frame = new FrameLayout(context);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        frame.setPadding(pad, pad / 2, pad, 0);
        frame.addView(input);
        return frame;
    }

    /**
     * Asks for a wishlist name, pre-filled with {@code currentName} when renaming; a non-blank
     * name is passed (trimmed) to {@code onSubmit}.
     */
    public static void showRenameDialog(Context context, boolean rename, String currentName, Function1 onSubmit) {
        EditText input = newInput(context, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                currentName == null ? "" : currentName, label() + " name");
        new AlertDialog.Builder(context)
                .setTitle((rename ? "Rename " : "Create new ") + label())
                .setView(padded(context, input))
                .setNegativeButton("Cancel", null)
                .setPositiveButton(rename ? "Rename" : "Create", (dialog, which) -> {
                    String name = input.getText().toString().trim();
                    if (name.isEmpty()) {
                        Toast.makeText(context, "Please enter " + label() + " name", Toast.LENGTH_SHORT).show();
                    } else {
                        onSubmit.invoke(name);
                    }
                })
                .show();
    }

    /**
     * Asks how many random products of the wishlist to add to the cart (1 to its product count)
     * and passes the wishlist id and that number to {@code onSubmit}.
     */
    public static void addRandomToCart(Context context, String wishlistId, String wishlistName, String productCount,
                                       Function2 onSubmit) {
        int max;
        try {
            max = Integer.parseInt(productCount);
        } catch (NumberFormatException e) {
            max = 0;
        }
        final int limit = max;
        EditText input = newInput(context, InputType.TYPE_CLASS_NUMBER, "", "1 - " + limit);
        new AlertDialog.Builder(context)
                .setTitle("Add random products of " + wishlistName)
                .setView(padded(context, input))
                .setNegativeButton("Cancel", null)
                .setPositiveButton("Add", (dialog, which) -> {
                    int count;
                    try {
                        count = Integer.parseInt(input.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        count = 0;
                    }
                    if (count < 1 || count > limit) {
                        Toast.makeText(context, "Please enter a number from 1 to " + limit, Toast.LENGTH_SHORT).show();
                    } else {
                        onSubmit.invoke(wishlistId, count);
                    }
                })
                .show();
    }
}
