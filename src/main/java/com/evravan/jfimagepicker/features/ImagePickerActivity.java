/*
 * Runs the picker in one of two modes chosen from the launch extras. With an ImagePickerState it
 * launches a capture intent built by CameraInteractor and returns the captured images. Otherwise
 * it inflates the picker layout and hosts a DetailsFragment built from DetailsArguments. Both
 * extras are read lazily from the intent the first time getValue is called. Success goes through
 * resultIntent and finishWithResult; missing extras, a capture intent that can't be built, or a
 * non-OK camera result finish with RESULT_CANCELED. The pending capture's file and uri live on the
 * interactor and survive recreation through the saved instance state.
 */
package com.evravan.jfimagepicker.features;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.evravan.jewelflowpro.R;

import java.io.File;
import java.util.ArrayList;

import app.media.SelectedImage;
import app.media.picker.ImagePicker;
import camera.ImagePickerState;
import details.DetailsArguments;
import imagepicker.DetailsFragment;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

/**
 * Image picker screen. Started with an ImagePickerState extra it only takes a photo with the
 * camera; started with DetailsArguments it hosts DetailsFragment, which picks from the gallery.
 * The selection comes back as ImagePicker.EXTRA_FILES.
 */
public class ImagePickerActivity extends AppCompatActivity {
    public static final int REQUEST_CODE = 2000;
    public static final int DEFAULT_STATE = 0;
    public static final int STABILITY = 0;
    public static final int launchMode = 0;
    public static final int labelTextSize = 0;

    /** Camera-only configuration; its value is null when the gallery is to be shown. */
    public final Lazy<ImagePickerState> pickerState = LazyKt.lazy(() -> {
        Bundle extras = getIntent().getExtras();
        // The extra's key is the configuration class's simple name, so the launcher has to store
        // the config under exactly that key or this returns null.
        return extras != null ? (ImagePickerState) extras.getParcelable(ImagePickerState.class.getSimpleName()) : null;
    });

    /** Gallery configuration; null in camera-only mode. */
    public final Lazy<DetailsArguments> config = LazyKt.lazy(() -> {
        Bundle extras = getIntent().getExtras();
        return extras != null ? (DetailsArguments) extras.getParcelable(DetailsArguments.class.getSimpleName()) : null;
    });

    /**
     * Carries pendingFile and pendingUri from the moment the capture intent is built until
     * cameraLauncher's result; onSaveInstanceState copies them out and onCreate puts them back
     * after recreation.
     */
    public final CameraInteractor interactor = new CameraInteractor();

    /**
     * Stays null in camera-only mode; in gallery mode it is created on first start and looked up
     * in the container after recreation.
     */
    public DetailsFragment imagePickerFragment;

    /**
     * Registered in a field initialiser so registration happens before the activity reaches
     * STARTED, which the activity result API requires.
     */
    private final ActivityResultLauncher<Intent> cameraLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    // The interactor turns the finished capture into the image list and hands it
                    // to this callback; the callback returns Unit.INSTANCE because it implements a
                    // Kotlin function type.
                    interactor.onResult(this, images -> {
                        finishWithResult(resultIntent((ArrayList<SelectedImage>) images));
                        return Unit.INSTANCE;
                    });
                } else {
                    // Any result code other than RESULT_OK, including the user backing out of the
                    // camera app, is reported to the interactor before the screen closes
                    // cancelled.
                    interactor.onCancel(this);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without extras neither mode can be chosen, so the caller gets RESULT_CANCELED at once.
        if (getIntent().getExtras() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        ImagePickerState cameraOnly = pickerState.getValue();
        if (cameraOnly != null) {
            // Launch only on first creation: after recreation the camera app is already open and
            // its result still arrives at cameraLauncher, so launching again would start a second
            // capture.
            if (savedInstanceState == null) {
                Intent capture = interactor.buildCaptureIntent(this, cameraOnly);
                if (capture == null) {
                    Toast.makeText(this, getString(R.string.jf_picker_no_camera), Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
                    finish();
                    return;
                }
                cameraLauncher.launch(capture);
            } else if (savedInstanceState.getString("pendingFile") != null) {
                // Recreated while the camera app is open: the capture's file and uri come back.
                interactor.pendingFile = new File(savedInstanceState.getString("pendingFile"));
                interactor.pendingUri = savedInstanceState.getParcelable("pendingUri");
            }
            // Camera-only mode never sets a content view and never reaches the fragment setup
            // below.
            return;
        }
        setContentView(R.layout.jf_image_picker_activity);
        DetailsArguments arguments = config.getValue();
        if (savedInstanceState == null) {
            imagePickerFragment = DetailsFragment.newInstance(arguments);
            // commitNow attaches the fragment before onCreate returns, so imagePickerFragment is
            // usable immediately.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.jf_picker_container, imagePickerFragment)
                    .commitNow();
        } else {
            // After recreation the fragment manager has already restored the fragment, so it is
            // looked up rather than replaced, which would throw away its state.
            imagePickerFragment = (DetailsFragment) getSupportFragmentManager().findFragmentById(R.id.jf_picker_container);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written only while a capture is pending; the keys match the ones onCreate reads back.
        if (interactor.pendingFile != null) {
            outState.putString("pendingFile", interactor.pendingFile.getPath());
            outState.putParcelable("pendingUri", interactor.pendingUri);
        }
    }

    /**
     * Puts the list as a parcelable array list under ImagePicker.EXTRA_FILES, the key
     * IntentCompatHelper.getParcelableList reads on the caller's side.
     */
    public static Intent resultIntent(ArrayList<SelectedImage> images) {
        Intent data = new Intent();
        data.putParcelableArrayListExtra(ImagePicker.EXTRA_FILES, images);
        return data;
    }

    /**
     * Sets RESULT_OK with the given data and closes the screen; the camera callback passes it the
     * output of resultIntent.
     */
    public void finishWithResult(Intent result) {
        setResult(RESULT_OK, result);
        finish();
    }
}
