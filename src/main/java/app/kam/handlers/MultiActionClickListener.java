/*
 * A single click handler shared by several screens, where kind chooses the action and target and
 * extra hold the objects that the action casts them to. Kind 0 opens the filter screen's date
 * picker for a text view. Kinds 1 and 2 pass a clicked list row to an adapter callback. Kind 3
 * validates and submits the order form, uploading picked images first in single-item mode. Any
 * other kind opens a date picker for a text view in the order fragment. The objects passed must
 * match the types each kind casts to.
 */
package app.kam.handlers;

import android.app.DatePickerDialog;
import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.common.models.SearchFormState;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;

import app.ui.AccountSession;
import app.ui.UiHelper;
import dates.DateFormatter;
import kotlin.jvm.functions.Function1;
import app.ui.list.ImageAdapter;
import app.feature.listeners.DateSetListener;
import app.feature.listeners.KamOrderFragment;
import app.transfer.UploadListener;
import app.catalogue3.KamOrderAdapter;
import app.text.StringUtils;
import tasks.CompletionHandler;
import app.theme.LoadingDialogManager;
import app.upload.AwsS3UploadDetail;
import uploader.UploadFactory;
import uploader.UploadTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class MultiActionClickListener implements View.OnClickListener {

    /**
     * Selects the branch in onClick; because target and extra are cast differently in each branch,
     * the three constructor arguments must be chosen together.
     */
    public final int kind;
    public final Object target;
    public final Object extra;

    public MultiActionClickListener(int i, Object obj, Object obj2) {
        this.kind = i;
        this.target = obj;
        this.extra = obj2;
    }

    public final void onClick(View view) {
        Object obj = this.extra;
        Object obj2 = this.target;
        switch (this.kind) {
            case 0:
                int i = KamFilterActivity.DEFAULT_POSITION;
                Calendar filterCalendar = Calendar.getInstance();
                TextView filterDateView = (TextView) obj2;
                // If the text does not parse to a date, the calendar keeps the current time, so
                // the picker opens on today.
                Date filterDate = DateFormatter.parse(filterDateView.getText().toString());
                if (filterDate != null) {
                    filterCalendar.setTime(filterDate);
                }
                ((KamFilterActivity) obj).showDatePicker(filterDateView, filterCalendar, true);
                return;
            case 1:
                int absoluteAdapterPosition = ((ImageAdapter.ImageViewHolder) obj2).getAbsoluteAdapterPosition();
                // A position of -1 means the holder is no longer bound to an adapter item, so the
                // click is dropped instead of being used as a list index.
                if (absoluteAdapterPosition != -1) {
                    ImageAdapter imageAdapter = (ImageAdapter) obj;
                    ImageAdapter.PickerCallback pickerCallback = imageAdapter.getListener();
                    Object obj3 = imageAdapter.getItems().get(absoluteAdapterPosition);
                    pickerCallback.onItemClick((ImageItem2) obj3, absoluteAdapterPosition);
                    return;
                }
                return;
            case 2:
                KamOrderAdapter kamOrderAdapter = (KamOrderAdapter) obj2;
                Function1 function1 = kamOrderAdapter.onSecondaryClick;
                // As in case 1, a position of -1 is ignored before indexing the list.
                int orderPosition = ((KamOrderAdapter.KamOrderViewHolder) obj).getAbsoluteAdapterPosition();
                if (orderPosition != -1) {
                    Object obj4 = kamOrderAdapter.orders.get(orderPosition);
                    function1.invoke(obj4);
                }
                return;
            case 3:
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                SearchFormState searchFormState = (SearchFormState) obj2;
                Button btnSubmit = (Button) searchFormState.region;
                // The submit button is disabled before validation so repeated taps cannot start a
                // second submission; within this method it is re-enabled only when validation
                // fails.
                UiHelper.setButtonEnabled(btnSubmit, false);
                KamOrderFragment kamOrderFragment = (KamOrderFragment) obj;
                if (kamOrderFragment.validateFields(kamOrderFragment.formFields)) {
                    // In single-item mode the picked images are uploaded before the completion
                    // step runs; otherwise submitOrder runs at once with the stored parameter
                    // list.
                    if (kamOrderFragment.singleItemMode) {
                        ArrayList arrayList = new ArrayList();
                        StringBuilder sb = new StringBuilder();
                        for (ImageItem2 imageItem : kamOrderFragment.images) {
                            // Each image gets a new name from buildImageName. The names are
                            // collected into sb, each followed by "@@", so two images give
                            // "name1@@name2@@".
                            String imageName = KamOrderFragment.buildImageName();
                            sb.append(imageName);
                            sb.append("@@");
                            Uri uri = imageItem.getUri();
                            if (AccountSession.instance == null) {
                                AccountSession.instance = new AccountSession();
                            }
                            String folder = AccountSession.getUploadFolder();
                            arrayList.add(new AwsS3UploadDetail(uri, imageName, folder, 0));
                        }
                        LoadingDialogManager.getInstance().showMessage(kamOrderFragment.requireActivity(), kamOrderFragment.getString(com.evravan.jewelflowpro.R.string.load_image));
                        // The handler receives the joined names and the fragment and is handed to
                        // every upload, so it is the step that runs after uploading.
                        CompletionHandler completionHandler = new CompletionHandler(14, sb, kamOrderFragment);
                        if (!arrayList.isEmpty()) {
                            // Repeat orders upload every detail in one bulk call. Other orders
                            // start one UploadTask per image, and each task's listener is built
                            // from the same handler and the full detail list.
                            if (StringUtils.equals(kamOrderFragment.orderMode, "REPEAT_ORDER", true)) {
                                FragmentActivity requireActivity = kamOrderFragment.requireActivity();
                                UploadTask.Bulk.uploadAll(requireActivity, arrayList, completionHandler);
                            } else {
                                FragmentActivity requireActivity2 = kamOrderFragment.requireActivity();
                                for (AwsS3UploadDetail detail : (ArrayList<AwsS3UploadDetail>) arrayList) {
                                    UploadListener uploadListener = UploadFactory.createListener(completionHandler, detail, arrayList, false);
                                    UploadTask uploadTask = new UploadTask(requireActivity2, uploadListener);
                                    Uri detailUri = detail.getUri();
                                    UploadTask.upload(uploadTask, detail.getAwsPath(), detail.getFileName(), detailUri);
                                }
                            }
                        } else {
                            // With no images the completion runs immediately, with an empty name
                            // string.
                            completionHandler.onComplete();
                        }
                    } else {
                        kamOrderFragment.submitOrder(kamOrderFragment.orderParamsList, true);
                    }
                } else {
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Button btnSubmit2 = (Button) searchFormState.region;
                    UiHelper.setButtonEnabled(btnSubmit2, true);
                }
                return;
            default:
                Calendar instance = Calendar.getInstance();
                TextView textView = (TextView) obj2;
                Date date = DateFormatter.parse(textView.getText().toString());
                if (date != null) {
                    instance.setTime(date);
                }
                Fragment fragment = (KamOrderFragment) obj;
                if (instance == null) {
                    instance = Calendar.getInstance();
                }
                // Unlike kind 0, this branch builds the dialog itself, with a DateSetListener
                // bound to the same text view and the fragment's context.
                DateSetListener dateSetListener = new DateSetListener(textView);
                Context context = fragment.requireContext();
                // Calendar.MONTH is zero-based, which matches what DatePickerDialog takes.
                DatePickerDialog datePickerDialog = new DatePickerDialog(context, dateSetListener, instance.get(Calendar.YEAR), instance.get(Calendar.MONTH), instance.get(Calendar.DAY_OF_MONTH));
                // The minimum date is today, so a later date already shown can still be changed to
                // an earlier one.
                datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
                datePickerDialog.show();
                return;
        }
    }
}
