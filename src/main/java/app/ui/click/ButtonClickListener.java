/*
 * Serves as one View.OnClickListener for many unrelated buttons, chosen by the kind given to the
 * constructor. onClick casts the stored target to the type its branch expects and acts on it.
 * Those actions include sharing the selected images, clearing or unmasking a text field, opening
 * the camera, resetting every filter on the filter screen, starting the add-client screen, or
 * dismissing a dialog. Results are passed back through fragment results, startActivityForResult or
 * toasts rather than return values.
 */
package app.ui.click;

import checks.Preconditions;
import ui.textinput.PasswordToggleDelegate;
import textfield.ClearTextDelegate;
import com.evravan.jfimagepicker.features.CameraInteractor;
import app.ui.UserSession;
import com.google.android.material.datepicker.MaterialDatePicker;
import com.evravan.jewelflowpro.common.models.DateRangeControl;
import com.evravan.jewelflowpro.common.models.SelectionResult;
import com.evravan.jewelflowpro.feature_client.AddClient;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;
import com.evravan.jfimagepicker.features.ImagePickerActivity;
import app.media.picker.JfImagePickerBottomSheet;
import app.feature.listeners.KamOrderFragment;
import app.theme.ThemeColors;
import kotlin.jvm.functions.Function0;
import details.DetailsArguments;
import imagepicker.DetailsFragment;
import intents.IntentFactory;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import app.work.Logger;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Map;

public final class ButtonClickListener implements View.OnClickListener {
    /**
     * Picks the branch of onClick; any value other than 0 to 10 dismisses the target as a
     * bottom-sheet dialog.
     */
    public final int kind;
    /**
     * Must be of the type the chosen kind casts to, or the click throws ClassCastException.
     */
    public final Object target;

    public ButtonClickListener(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Used only by kind 5, as a flag set to 1 when a camera app is available.
        int i = 0;
        switch (this.kind) {
            case 0:
                ShareImageDialog shareImageDialog = (ShareImageDialog) this.target;
                ArrayList arrayList = shareImageDialog.getImages();
                ArrayList arrayList2 = new ArrayList();
                // Images are pairs of a string and a selected flag; only the pairs flagged true
                // are kept, and then only their strings are collected.
                for (Object obj : arrayList) {
                    if (((Boolean) ((Pair) obj).getSecond()).booleanValue()) {
                        arrayList2.add(obj);
                    }
                }
                ArrayList arrayList3 = new ArrayList(arrayList2.size());
                for (Pair selectableImage : (ArrayList<Pair>) arrayList2) {
                    arrayList3.add((String) selectableImage.getFirst());
                }
                ArrayList imageList = Logger.toArrayList(arrayList3);
                // For example, with three images and two ticked, a two-element list is posted
                // under image_list. With none ticked, nothing is posted and the dialog stays open
                // with a toast.
                if (!imageList.isEmpty()) {
                    FragmentManager supportFragmentManager = shareImageDialog.requireActivity().getSupportFragmentManager();
                    Bundle bundle = new Bundle();
                    bundle.putStringArrayList("image_list", imageList);
                    Unit unit = Unit.INSTANCE;
                    // The result is set on the host activity's fragment manager, so it is
                    // delivered to a listener registered there, not on this dialog's parent.
                    supportFragmentManager.setFragmentResult("imageSelectionBsResult", bundle);
                    shareImageDialog.dismiss();
                    return;
                }
                Toast.makeText(shareImageDialog.requireContext(), "Please select at least one image to share", Toast.LENGTH_SHORT).show();
                return;
            case 1:
                ((Function0) this.target).invoke();
                return;
            case 2:
                ClearTextDelegate clearTextDelegate = (ClearTextDelegate) this.target;
                EditText editText = clearTextDelegate.editText;
                if (editText != null) {
                    // Clears the existing Editable in place rather than replacing it, and then
                    // refreshes the icon to match the now-empty field.
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.refreshIconState();
                    return;
                }
                return;
            case 3:
                PasswordToggleDelegate passwordToggleDelegate = (PasswordToggleDelegate) this.target;
                TextView textView = passwordToggleDelegate.editText;
                if (textView != null) {
                    // Changing the transformation method resets the cursor, so the position is
                    // saved first and restored afterwards. getSelectionEnd returns -1 when there
                    // is no selection, and the restore is then skipped.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = passwordToggleDelegate.editText;
                    // If the field is currently masked, masking is removed; otherwise a password
                    // mask is applied.
                    if (textView2 == null || !(textView2.getTransformationMethod() instanceof PasswordTransformationMethod)) {
                        passwordToggleDelegate.editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    } else {
                        passwordToggleDelegate.editText.setTransformationMethod(null);
                    }
                    if (selectionEnd >= 0) {
                        passwordToggleDelegate.editText.setSelection(selectionEnd);
                    }
                    passwordToggleDelegate.refreshIconState();
                    return;
                }
                return;
            case 4:
                MaterialDatePicker materialDatePicker = (MaterialDatePicker) this.target;
                // Switch between the two input modes (calendar and text input): the picker's own
                // header toggle enables confirm for the selection, flips the mode and redraws.
                materialDatePicker.requireDialog().findViewById(com.evravan.jewelflowpro.R.id.mtrl_picker_header_toggle).performClick();
                return;
            case 5:
                ImagePickerActivity imagePickerActivity = (ImagePickerActivity) this.target;
                DetailsFragment detailsFragment = imagePickerActivity.imagePickerFragment;
                // The picker fragment must be initialised before the camera button can work.
                if (detailsFragment == null) {
                    Preconditions.throwUninitialized("imagePickerFragment");
                    throw null;
                }
                Context requireActivity = detailsFragment.requireActivity();
                Preconditions.checkValueNotNull(requireActivity, "requireActivity(...)");
                // Checks that some app can handle the image-capture intent; if none can, a toast
                // is shown and nothing is launched.
                if (new Intent("android.media.action.IMAGE_CAPTURE").resolveActivity(requireActivity.getPackageManager()) != null) {
                    i = 1;
                }
                if (i == 0) {
                    Context applicationContext = requireActivity.getApplicationContext();
                    Toast.makeText(applicationContext, applicationContext.getString(2131951965), Toast.LENGTH_LONG).show();
                }
                if (i != 0) {
                    // NativeLibraryHelper (the picker's presenter, a merged library class): its
                    // intent factory built the capture intent; the activity's CameraInteractor
                    // does that work here.
                    CameraInteractor cameraInteractor = imagePickerActivity.interactor;
                    DetailsArguments config = detailsFragment.getConfig();
                    Preconditions.checkParameterNotNull(config, "config");
                    Context applicationContext2 = detailsFragment.requireContext().getApplicationContext();
                    Context requireContext = detailsFragment.requireContext();
                    Preconditions.checkValueNotNull(requireContext, "requireContext(...)");
                    // The interactor may return no intent, and in that case the click does nothing
                    // further.
                    Intent captureIntent = cameraInteractor.buildCaptureIntent(requireContext, config);
                    if (captureIntent != null) {
                        // The activity is started from the fragment, so the result with request
                        // code 2000 is delivered to the fragment's onActivityResult.
                        detailsFragment.startActivityForResult(captureIntent, 2000);
                    }
                    return;
                }
                return;
            case 6:
                ((JfImagePickerBottomSheet) this.target).launchCamera();
                return;
            case 7:
                final KamFilterActivity kamFilterActivity = (KamFilterActivity) this.target;
                // Resets every filter: the parameter map, the retailer code and spinner, and the
                // distributor id. The dropdown data is then fetched again before the input fields
                // are cleared.
                kamFilterActivity.getFilterParams().clear();
                kamFilterActivity.setRetailerCode("");
                AdapterView adapterView = kamFilterActivity.getRetailerSpinner();
                if (adapterView != null) {
                    adapterView.setSelection(0);
                }
                kamFilterActivity.setDistributorClientId("");
                kamFilterActivity.fetchDropdownData("R");
                for (Map.Entry<String, MaterialEditText> entry : kamFilterActivity.getTextFields().entrySet()) {
                    entry.getValue().setText("");
                }
                for (Map.Entry<String, SelectionResult> entry2 : kamFilterActivity.getListFields().entrySet()) {
                    SelectionResult value = entry2.getValue();
                    // Assigns new empty lists instead of clearing the old ones, so any earlier
                    // reference to the old lists keeps its contents.
                    value.ids = new java.util.ArrayList<>();
                    SelectionResult value1 = entry2.getValue();
                    value1.names = new java.util.ArrayList<>();
                    entry2.getValue().label.setText("Select");
                }
                // Both ends of each date range return to the SELECT placeholder.
                for (Map.Entry<String, DateRangeControl> entry3 : kamFilterActivity.getDateRangeViews().entrySet()) {
                    entry3.getValue().fromView.setText("SELECT");
                    entry3.getValue().toView.setText("SELECT");
                }
                return;
            case 8:
                // The confirm dialog may not have been created yet, so it is dismissed only when
                // present.
                Dialog dialog = ((KamOrderListing) this.target).confirmDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            case 9:
                int i4 = KamOrderListing.initialPage;
                ((AlertDialog) this.target).dismiss();
                return;
            case 10:
                KamOrderFragment kamOrderFragment = (KamOrderFragment) this.target;
                // User type "4" must have a client chosen first; without one, a toast is shown and
                // the add-client screen is not opened.
                if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("4") && kamOrderFragment.clientId.length() == 0) {
                    ThemeColors.showToast(kamOrderFragment.requireContext(), Toast.LENGTH_LONG, kamOrderFragment.getString(2131952675));
                    return;
                }
                Intent intent = new Intent(kamOrderFragment.requireContext(), AddClient.class);
                // Only user type "4" passes its client id along, while every user gets the same
                // mode extra.
                if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("4")) {
                    intent.putExtra("client_id", kamOrderFragment.clientId);
                }
                intent.putExtra("mode", "Add Retailer JewelKam");
                kamOrderFragment.startActivity(intent);
                return;
            default:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) this.target).dismiss();
                return;
        }
    }
}
