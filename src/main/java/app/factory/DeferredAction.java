/*
 * Packs several unrelated no-argument callbacks into one Function0. The constructor stores a
 * target object and an integer kind, and invoke switches on kind, casts the target to the type
 * that branch expects, and then does one of two things. Most branches build and return a value: a
 * BLE scanner, a cached S3 TransferUtility, an ApiConfig, a picker state, a view-model factory or
 * the constant 0L. The others perform a UI action and return Unit. Outside its own two fields, the
 * code touches only UploadFactory's static transferUtility cache and the fields of the target it
 * is handed.
 */
package app.factory;

import checks.Preconditions;
import app.diamond.DiamondDbHelper;
import uploader.UploadFactory;
import uploader.UploadTask;
import app.text.StringUtils;
import app.format.NumberFormatter;
import app.product.Product;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.ui.binding.DiamondDialogBinding;
import app.ui.binding.ItemStoreListingBinding;
import app.totals.CartTotals;
import kotlin.jvm.functions.Function0;
import imagepicker.DetailsFragment;
import diamond.DiamondDialog;
import camera.ImagePickerState;
import kotlin.Unit;
import kotlin.collections.EmptyList;
import server.config.ApiConfig;
import viewmodel.DetailsViewModelFactory;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtilityOptions;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_notification.NotificationList;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import java.util.ArrayList;

public final class DeferredAction implements Function0 {
    /**
     * Selects the branch of invoke; any value other than 0 to 7 runs the default branch.
     */
    public final int kind;
    /**
     * Must be of the type the chosen kind casts to, or invoke throws ClassCastException.
     */
    public final Object target;

    public DeferredAction(Object obj, int i) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                Object obj = this.target;
                // Returns null, not an exception, when the device object has no Bluetooth adapter.
                BluetoothAdapter bluetoothAdapter = ((ConnectBleDevice) obj).getBluetoothAdapter();
                if (bluetoothAdapter != null) {
                    return bluetoothAdapter.getBluetoothLeScanner();
                }
                return null;
            case 1:
                // Jumps the listing back to its first row and returns Unit, since this callback
                // yields no value.
                RecyclerView recyclerView = (RecyclerView) ((ItemStoreListingBinding) this.target).recyclerView;
                recyclerView.scrollToPosition(0);
                return Unit.INSTANCE;
            case 2:
                UploadTask uploadTask2 = (UploadTask) this.target;
                Context context = uploadTask2.context;
                Regions regions = UploadFactory.REGION;
                // Rejects a null context before it can reach the builder.
                Preconditions.checkParameterNotNull(context, "context");
                TransferUtility transferUtility = UploadFactory.transferUtility;
                // The static cache means only the first call builds a TransferUtility, and later
                // calls return the same instance.
                if (transferUtility == null) {
                    // TransferUtility.Builder.build() rejects a missing client or context; the
                    // application context is stored so the cached utility does not hold on to the
                    // caller's context, and default TransferUtilityOptions are used.
                    TransferUtility transferUtility2 = TransferUtility.builder()
                            .s3Client((AmazonS3Client) UploadFactory.s3Client.getValue())
                            .context(context.getApplicationContext())
                            .transferUtilityOptions(new TransferUtilityOptions()).build();
                    UploadFactory.transferUtility = transferUtility2;
                    transferUtility = transferUtility2;
                    return transferUtility;
                }
                return transferUtility;
            case 3:
                int i2 = NotificationList.STABILITY;
                // Each call builds a fresh ApiConfig bound to the notification screen.
                return new ApiConfig((NotificationList) this.target);
            case 4:
                int i3 = ImagePickerActivity.STABILITY;
                ImagePickerActivity imagePickerActivity = (ImagePickerActivity) this.target;
                // The picker state is stored in the launching intent's extras under the simple
                // class name of ImagePickerState. Null is returned when the intent carries no
                // extras at all.
                Bundle extras = imagePickerActivity.getIntent().getExtras();
                if (extras != null) {
                    return (ImagePickerState) extras.getParcelable(ImagePickerState.class.getSimpleName());
                }
                return null;
            case 5:
                // requireContext throws if the fragment is not attached, so this branch is only
                // valid while the fragment has a host.
                Context requireContext = ((DetailsFragment) this.target).requireContext();
                Preconditions.checkValueNotNull(requireContext, "requireContext(...)");
                return new DetailsViewModelFactory(requireContext);
            case 6:
                DiamondDialog diamondDialog = (DiamondDialog) this.target;
                Product.Variant variant = diamondDialog.variant;
                // With no variant, all pricing is skipped, but the result is still posted and the
                // dialog dismissed below.
                if (variant != null) {
                    // In INDIVIDUAL mode the selection is built from the two attribute spinners.
                    // Otherwise it is the single label picked in the option spinner.
                    boolean individual = StringUtils.equals(diamondDialog.selectionMode, "INDIVIDUAL", true);
                    ArrayList secondaryAttributes = diamondDialog.secondaryAttributes;
                    ArrayList primaryAttributes = diamondDialog.primaryAttributes;
                    String str;
                    if (!individual) {
                        ArrayList optionLabels = diamondDialog.optionLabels;
                        DiamondDialogBinding diamondDialogBinding = diamondDialog.binding;
                        if (diamondDialogBinding == null) {
                            // throwUninitialized is expected to throw; the following throw null is
                            // only reached if it returns, and then raises a NullPointerException.
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        str = (String) optionLabels.get(diamondDialogBinding.optionSpinner.getSelectedItemPosition());
                    } else {
                        DiamondDialogBinding diamondDialogBinding2 = diamondDialog.binding;
                        if (diamondDialogBinding2 == null) {
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        int selectedItemPosition = diamondDialogBinding2.primarySpinner.getSelectedItemPosition();
                        DiamondDialogBinding diamondDialogBinding3 = diamondDialog.binding;
                        if (diamondDialogBinding3 == null) {
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        int selectedItemPosition2 = diamondDialogBinding3.secondarySpinner.getSelectedItemPosition();
                        // Spinner positions index straight into the attribute lists, so each list
                        // must stay in the same order as its spinner's items.
                        Product.Attribute attribute = (Product.Attribute) primaryAttributes.get(selectedItemPosition);
                        Product.Attribute attribute2 = (Product.Attribute) secondaryAttributes.get(selectedItemPosition2);
                        variant.primaryName = attribute.name;
                        variant.primaryCode = attribute.code;
                        variant.primaryIndex = selectedItemPosition;
                        variant.primaryValue = attribute.value;
                        variant.secondaryLabel = attribute2.label;
                        variant.secondaryIndex = selectedItemPosition2;
                        // The selection text joins the two attributes' string forms with a space,
                        // and it is this text that is matched against rate names below.
                        str = attribute + " " + attribute2;
                    }
                    variant.selection = str;
                    // The weight must parse as a number after trimming, or NumberFormatException
                    // ends the whole click.
                    double weight = Double.parseDouble(CartTotals.trim(variant.weight));
                    Object rates = variant.rates;
                    Object emptyList = EmptyList.INSTANCE;
                    String str3 = "";
                    double d2 = 0.0d;
                    double d = 0.0d;
                    // Every rate entry is checked and a later match overwrites an earlier one. For
                    // example, weight 0.5 with a matching rate of 40000 gives a subtotal of
                    // 20000.0, which is formatted using the material_decimal_count setting. A null
                    // rate list counts as empty.
                    for (Product.Variant.Comment comment : (Iterable<Product.Variant.Comment>) (Iterable) (rates == null ? emptyList : rates)) {
                        if (StringUtils.equals(variant.selection, comment.name, true)) {
                            d2 = Double.parseDouble(CartTotals.trim(comment.value));
                            d = weight * d2;
                            String amount = variant.amount;
                            String additional = "0";
                            if (amount.length() == 0) {
                                amount = "0";
                            }
                            Double.parseDouble(CartTotals.trim(amount));
                            String additionalAmount = variant.additionalAmount;
                            if (additionalAmount.length() != 0) {
                                additional = additionalAmount;
                            }
                            Double.parseDouble(CartTotals.trim(additional));
                            String valueOf = String.valueOf(d);
                            Object obj2 = AppConfig.getInstance().settings.get("material_decimal_count");
                            // The material_decimal_count setting must be present, or this check
                            // fails.
                            Preconditions.checkNotNull(obj2);
                            str3 = NumberFormatter.format(valueOf, (String) obj2);
                        }
                    }
                    // If no rate matched, rate and subtotal become "0.0" and amount becomes "".
                    variant.rate = String.valueOf(d2);
                    variant.subtotal = String.valueOf(d);
                    variant.amount = str3;
                    // Optionally replace the rate with the one stored in the local database
                    if (StringUtils.equals(AppConfig.getInstance().settings.get("pick_diamond_rate_from_db_in_online"), "yes", true)) {
                        DiamondDialogBinding diamondDialogBinding4 = diamondDialog.binding;
                        if (diamondDialogBinding4 == null) {
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        // The database lookup keys on the primary attribute's name but the
                        // secondary attribute's value.
                        String str4 = ((Product.Attribute) primaryAttributes.get(diamondDialogBinding4.primarySpinner.getSelectedItemPosition())).name;
                        DiamondDialogBinding diamondDialogBinding5 = diamondDialog.binding;
                        if (diamondDialogBinding5 == null) {
                            Preconditions.throwUninitialized("binding");
                            throw null;
                        }
                        String str5 = ((Product.Attribute) secondaryAttributes.get(diamondDialogBinding5.secondarySpinner.getSelectedItemPosition())).value;
                        String str6 = variant.quality;
                        String str7 = variant.sizeRange;
                        // This is the average weight per piece; for example, 0.5 over 5 pieces
                        // gives 0.1, which is passed as both of the next two size arguments.
                        double d3 = weight / DiamondDialog.parseAmount(variant.pieces);
                        Context requireContext2 = diamondDialog.requireContext();
                        DiamondDbHelper diamondDbHelper = new DiamondDbHelper(requireContext2);
                        UserSession.UserPrefs userPrefs = UserSession.prefs;
                        double rate = diamondDbHelper.getDiamondRate(str4, str5, str6, str7, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_slab_id"),
                                String.valueOf(d3), String.valueOf(d3), variant.category);
                        // A non-positive result from the database leaves the online-rate figures
                        // computed above in place.
                        if (rate > 0.0d) {
                            Product product = diamondDialog.product;
                            Object specifications;
                            if (product == null || (specifications = product.specifications) == null) {
                                specifications = emptyList;
                            }
                            // The group's specification amount is cleared first, so the addition
                            // further down sets it to this variant's net amount instead of adding
                            // onto an earlier total.
                            for (Product.Specification specification : (Iterable<Product.Specification>) specifications) {
                                if (StringUtils.equals(variant.groupName, specification.name, true)) {
                                    specification.amount = "0.0";
                                }
                            }
                            // The markup and recalculation apply only to Diamond material; other
                            // types keep their earlier netAmount, which is what then gets added to
                            // the group.
                            if (StringUtils.equals(variant.materialType, "Diamond", true)) {
                                String markUp = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "dia_mark_up_per");
                                if (markUp.length() > 0) {
                                    // The markup is a percentage; for example, a rate of 40000
                                    // with a markup of 10 becomes 40000 + 0.1 × 40000 = 44000.
                                    rate += DiamondDialog.parseAmount(markUp) / 100 * rate;
                                }
                                double d4 = DiamondDialog.parseAmount(variant.weight) * rate;
                                // The net amount is the weight times the marked-up rate plus any
                                // additional amount, and it is stored both as netAmount and as
                                // amount.
                                double d5 = DiamondDialog.parseAmount(variant.additionalAmount) + d4;
                                variant.rate = NumberFormatter.format("2", rate);
                                variant.subtotal = NumberFormatter.format("2", d4);
                                variant.netAmount = NumberFormatter.format("2", d5);
                                variant.amount = NumberFormatter.format("2", d5);
                            }
                            Product product2 = diamondDialog.product;
                            if (product2 != null) {
                                ArrayList<Product.Specification> list = product2.specifications;
                                if (list != null) {
                                    emptyList = list;
                                }
                            }
                            for (Product.Specification specification2 : (Iterable<Product.Specification>) emptyList) {
                                if (StringUtils.equals(variant.groupName, specification2.name, true)) {
                                    double specificationAmount = DiamondDialog.parseAmount(specification2.amount);
                                    specification2.amount = String.valueOf(DiamondDialog.parseAmount(variant.netAmount) + specificationAmount);
                                }
                            }
                        }
                    }
                }
                // The result carries no data; the listener keyed on diamondSelectionDialog only
                // learns that the selection is done and must read the updated variant itself.
                diamondDialog.getParentFragmentManager().setFragmentResult("diamondSelectionDialog", new Bundle());
                diamondDialog.dismiss();
                return Unit.INSTANCE;
            case 7:
                int i5 = SplashActivity.STABILITY;
                // The value is returned boxed as a Long.
                return 0L;
            default:
                CreateKamMultiOrderActivity createKamMultiOrderActivity = (CreateKamMultiOrderActivity) this.target;
                int i6 = CreateKamMultiOrderActivity.STABILITY;
                return new ApiConfig(createKamMultiOrderActivity);
        }
    }
}
