/*
 * Captures a signature and finishes order finalization with it. onCreate reads the caller's "map"
 * extra into extraParams and wires a clear button and a save button. Save writes the pad's image
 * as a JPEG on a white background in Pictures/SignaturePad and reports it to the media scanner. It
 * then uploads the image under the bucket's order_signature_images path. Once the upload succeeds,
 * it posts the Finalize request with extraParams plus signature_image_name. The steps run in that
 * order, and a failed save returns before any upload starts.
 */
package com.evravan.jewelflowpro.feature_order;

import app.network.ApiClient;
import app.base.BaseActivity;
import app.handlers.FinaliseOrderResponseListener;
import prefs.AppPreferences;
import server.config.ApiConfig;
import app.style.SwitchCallback;
import app.theme.LoadingDialogManager;
import app.theme.ToolbarHelper;
import app.transfer.UploadListener;
import app.ui.AppConfig;
import app.ui.FileShareUtils;
import uploader.UploadTask;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class SignaturePadActivity extends BaseActivity {
    public SignaturePad signaturePad;
    public TextView saveButton, clearButton;
    public ApiConfig apiConfig;
    public HashMap<String, String> extraParams;
    public final ArrayList<FilterParams> signedItems = new ArrayList<>();
    public String remarks = "";
    public String imageName, imagePath;
    public AppPreferences prefs;
    public ArrayList<String> selectedFiles;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_pad);

        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, "Please sign to confirm the order");
        if (getIntent() != null) {
            // The extra is cast without a type check. When it is absent, extraParams stays null,
            // and the request later carries only the signature name.
            extraParams = (HashMap) getIntent().getSerializableExtra("map");
        }
        apiConfig = new ApiConfig(this);
        prefs = new AppPreferences(this, "valvaro");

        signaturePad = findViewById(R.id.signature_pad);
        clearButton = findViewById(R.id.clear_button);
        saveButton = findViewById(R.id.save_button);
        // All three callbacks are empty, so touching, signing or clearing the pad changes no state
        // here.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                //Event triggered when the pad is touched
            }

            @Override
            public void onSigned() {
                //Event triggered when the pad is signed
            }

            @Override
            public void onClear() {
                //Event triggered when the pad is cleared
            }
        });

        // Clear Canvas Function
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SignaturePad newSignature = signaturePad;
                newSignature.clear();
                // clear() empties the pad and then sets its edit flag, in this order.
            }
        });
        saveButton.setOnClickListener(view -> {
            Bitmap signatureBitmap = signaturePad.getSignatureBitmap();
            try {
                // The millisecond timestamp keeps successive names apart. This name is the upload
                // key and is also sent later as signature_image_name.
                imageName = String.format("Signature_%d.jpg", System.currentTimeMillis());
                Log.d("image_name", imageName);
                File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File directory = new File(path, "SignaturePad");
                // The result of mkdirs is ignored. If the folder cannot be made, FileOutputStream
                // throws an IOException, which the catch below reports.
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String filename = String.format("Signature_%d.jpg", System.currentTimeMillis());
                File outputFile = new File(directory, filename);

                // Create a new bitmap with white background and draw signatureBitmap on top of it
                Bitmap whiteBackgroundBitmap = Bitmap.createBitmap(signatureBitmap.getWidth(), signatureBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                // The new bitmap has the signature's width and height, so drawing at 0,0 covers it
                // exactly. JPEG stores no alpha channel, so the opaque white fill decides how
                // blank areas look.
                Canvas canvas = new Canvas(whiteBackgroundBitmap);
                canvas.drawColor(Color.WHITE); // Fill with white color
                canvas.drawBitmap(signatureBitmap, 0, 0, null);

                // Save the whiteBackgroundBitmap to a file
                OutputStream outputStream = new FileOutputStream(outputFile);
                // Quality is 80 on JPEG's 0 to 100 scale. The stream is closed right away so the
                // file is complete before it is scanned and uploaded.
                whiteBackgroundBitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                outputStream.close();

                // Scan the file into the media gallery
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(outputFile);
                // imagePath is set only after the file is written, and the upload step reads it.
                imagePath = outputFile.toString();
                Log.d("image_path", imagePath);
                mediaScanIntent.setData(contentUri);
                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index the file so
                // gallery apps list it.
                sendBroadcast(mediaScanIntent);

            } catch (IOException e) {
                e.printStackTrace();
                // Returning here skips the loader and the upload, so the screen stays as it was.
                Toast.makeText(SignaturePadActivity.this, "Unable to store the signature", Toast.LENGTH_SHORT).show();
                return;
            }

            // This listener dismisses the loader only on failure, on a FAILED or CANCELED state,
            // or never on success.
            LoadingDialogManager.getInstance().showLoader(SignaturePadActivity.this);
            UploadListener transferListener = new UploadListener() {
                @Override
                public void onUploadFailed(Exception ex) {
                    LoadingDialogManager.getInstance().dismiss(SignaturePadActivity.this);
                }

                @Override
                public void onTransferStateChanged(TransferState transferState) {
                    // Any other transfer state, such as progress updates, is ignored.
                    if (transferState == TransferState.FAILED || transferState == TransferState.CANCELED) {
                        LoadingDialogManager.getInstance().dismiss(SignaturePadActivity.this);
                    }
                }

                @Override
                public void onUploadSucceeded() {
                    String imageURL = imageName;
                    // The URL is joined from apiConfig.baseUrl, apiConfig.apiPath and the action
                    // name Finalize by SwitchCallback.appendPair.
                    String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl),
                            apiConfig.apiPath, "Finalize");
                    HashMap<String, String> map = new HashMap<>();
                    // The caller's parameters go in first, so signature_image_name, added
                    // afterwards, replaces any entry with that key.
                    if (extraParams != null) {
                        map.putAll(extraParams);
                    }
                    map.put("signature_image_name", imageURL);
                    // FinaliseOrderResponseListener receives the Finalize response. The other
                    // arguments are passed to ApiClient.request as given.
                    ApiClient.request(SignaturePadActivity.this,
                            url, map, 200000,
                            1, false, "Finalize", "Finalize",
                            new FinaliseOrderResponseListener(SignaturePadActivity.this));
                }
            };
            UploadTask uploadTask = new UploadTask(this, transferListener);
            // The destination is the configured screenshotBucket followed by
            // /uploads/order_signature_images.
            String path = SwitchCallback.appendPair(new StringBuilder(), AppConfig.getInstance().screenshotBucket, "/uploads/order_signature_images");
            // FileShareUtils turns the saved file into a Uri for the upload, which is stored under
            // imageName.
            uploadTask.upload(FileShareUtils.INSTANCE.getFileUri(this, new File(imagePath)), path, imageName);
        });
    }
}
