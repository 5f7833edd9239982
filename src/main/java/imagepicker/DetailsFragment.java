/*
 * Launches the system photo picker once on behalf of ImagePickerActivity and converts its answer
 * into that activity's result. onCreate restores saved state and registers a single-item launcher,
 * plus a multi-item launcher when the arguments ask for it. onStart launches one of them, guarded
 * by pickerLaunched. Both callbacks replace the selection with what came back and call onPicked.
 * onPicked cancels on an empty pick and otherwise hands the images to finishWithResult.
 */
package imagepicker;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;

import com.evravan.jfimagepicker.features.ImagePickerActivity;

import java.util.ArrayList;
import java.util.List;

import app.media.SelectedImage;
import config.SelectionMode;
import details.DetailsArguments;

/**
 * Gallery part of ImagePickerActivity: opens the system photo picker (single or multiple,
 * capped at maxSize) and hands the picked images back through the activity result.
 */
public class DetailsFragment extends Fragment {
    /**
     * Bundle key for the selection, so picked images survive recreation of the fragment.
     */
    private static final String KEY_PICKED = "pickedImages";

    /** Images picked so far, delivered by submitSelection. */
    private final ArrayList<SelectedImage> selected = new ArrayList<>();
    /**
     * Saved in instance state so a recreated fragment does not open the picker a second time.
     */
    private boolean pickerLaunched;

    private ActivityResultLauncher<PickVisualMediaRequest> singleLauncher;
    private ActivityResultLauncher<PickVisualMediaRequest> multipleLauncher;

    /**
     * The config is stored under the class's simple name, which is the same key getConfig reads.
     */
    public static DetailsFragment newInstance(DetailsArguments config) {
        DetailsFragment fragment = new DetailsFragment();
        Bundle args = new Bundle();
        args.putParcelable(DetailsArguments.class.getSimpleName(), config);
        fragment.setArguments(args);
        return fragment;
    }

    public DetailsArguments getConfig() {
        Bundle args = getArguments();
        DetailsArguments config = args != null ? (DetailsArguments) args.getParcelable(DetailsArguments.class.getSimpleName()) : null;
        // With no arguments, or no config under the key, the fragment uses DetailsArguments(0).
        return config != null ? config : new DetailsArguments(0);
    }

    private boolean isMultiple() {
        DetailsArguments config = getConfig();
        // MULTIPLE mode with a maxSize of 1 or less is handled as a single pick. For example,
        // maxSize 1 uses the single launcher.
        return config.mode == SelectionMode.MULTIPLE && config.maxSize > 1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pickerLaunched = savedInstanceState.getBoolean("pickerLaunched");
            ArrayList<SelectedImage> restored = savedInstanceState.getParcelableArrayList(KEY_PICKED);
            if (restored != null) {
                selected.addAll(restored);
            }
        }
        // Launchers are registered in onCreate, before the fragment starts, as the Activity Result
        // API requires. The single launcher is always registered.
        singleLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> {
            // The result replaces any restored selection. A null uri, meaning nothing was picked,
            // leaves the list empty, and onPicked treats that as a cancel.
            selected.clear();
            if (uri != null) {
                selected.add(new SelectedImage(uri));
            }
            onPicked();
        });
        if (isMultiple()) {
            // This launcher exists only in multiple mode, and onStart picks the launcher by
            // checking whether it is null.
            multipleLauncher = registerForActivityResult(
                    new ActivityResultContracts.PickMultipleVisualMedia(getConfig().maxSize), uris -> {
                        selected.clear();
                        for (Uri uri : uris) {
                            selected.add(new SelectedImage(uri));
                        }
                        onPicked();
                    });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        root.setBackgroundColor(getConfig().backgroundColor);
        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is set before launching, so the onStart that follows the return from the picker
        // does not launch again.
        if (!pickerLaunched) {
            pickerLaunched = true;
            PickVisualMediaRequest request = new PickVisualMediaRequest.Builder()
                    .setMediaType(getConfig().isIncludeVideo
                            ? ActivityResultContracts.PickVisualMedia.ImageAndVideo.INSTANCE
                            : ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE)
                    .build();
            if (multipleLauncher != null) {
                multipleLauncher.launch(request);
            } else {
                singleLauncher.launch(request);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("pickerLaunched", pickerLaunched);
        // Both the flag and the current picks are stored for a later onCreate to restore.
        outState.putParcelableArrayList(KEY_PICKED, selected);
    }

    private void onPicked() {
        // An empty pick cancels and closes the activity instead of returning an empty list.
        if (selected.isEmpty()) {
            requireActivity().setResult(android.app.Activity.RESULT_CANCELED);
            requireActivity().finish();
        } else {
            submitSelection();
        }
    }

    /** Returns the picked images to the caller of ImagePickerActivity. */
    public void submitSelection() {
        // The selection is copied before it goes into the result intent.
        List<SelectedImage> images = new ArrayList<>(selected);
        ((ImagePickerActivity) requireActivity()).finishWithResult(
                ImagePickerActivity.resultIntent(new ArrayList<>(images)));
    }
}
