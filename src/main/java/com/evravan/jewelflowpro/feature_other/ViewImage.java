/*
 * Shows a QR code generated on the device from the imgUrl intent extra. The layout is inflated by
 * hand, and each required view is looked up in turn. If any lookup fails, the screen throws with
 * the resource name of that view. Once all views are found, the layout becomes the content view,
 * the text is encoded into a bit matrix, each module is painted into a bitmap, and the close
 * button finishes the activity.
 */
package com.evravan.jewelflowpro.feature_other;

import app.base.BaseActivity;
import com.google.zxing.BarcodeFormat;

import com.evravan.jewelflowpro.R;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.zxing.WriterException;

import app.work.Logger;
import com.google.zxing.common.BitMatrix;
import dates.DateFormatter;

public class ViewImage extends BaseActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater layoutInflater = getLayoutInflater();
        Bitmap bitmap = null;
        // Inflated with no parent, so views can be checked before it is set as the content view.
        View rootView = layoutInflater.inflate(R.layout.activity_view_image, null, false);
        // id of the first required view that is missing, reported below
        int missingViewId = R.id.btn_close;
        // missingViewId always holds the view being looked up. For example, if the close button
        // exists but the QR image does not, the exception names img_qr_code.
        ImageButton closeButton = (ImageButton) Logger.findChildViewById(rootView, R.id.btn_close);
        if (closeButton != null) {
            missingViewId = R.id.img_qr_code;
            ImageView qrImage = (ImageView) Logger.findChildViewById(rootView, R.id.img_qr_code);
            if (qrImage != null) {
                missingViewId = R.id.layout_toolbar;
                if (Logger.findChildViewById(rootView, R.id.layout_toolbar) != null) {
                    missingViewId = R.id.tv_title;
                    if (Logger.findChildViewById(rootView, R.id.tv_title) != null) {
                        // The root view is cast to RelativeLayout, so the layout's top element
                        // must be one.
                        RelativeLayout rootLayout = (RelativeLayout) rootView;
                        // MultiTaskHandler kind 23: the view binding (owner the close button, target
                        // the QR image); the two views are used directly below.
                        setContentView(rootLayout);
                        String imgUrl = this.getIntent().getStringExtra("imgUrl");
                        ImageView imageView = qrImage;

                        try {
                            // Encodes the extra's text as a QR bit matrix; the bitmap takes the
                            // matrix's width and height, one pixel per module.
                            BitMatrix bitMatrix = DateFormatter.encodeBarcode(imgUrl, BarcodeFormat.QR_CODE);
                            int width = bitMatrix.getWidth();
                            int height = bitMatrix.getHeight();
                            // RGB_565 uses two bytes per pixel and has no alpha, which is enough
                            // for a two-color image.
                            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

                            for(int i = 0; i < width; ++i) {
                                for(int j = 0; j < height; ++j) {
                                    // Each set module gets the first color and each clear module
                                    // the second.
                                    bitmap.setPixel(i, j, bitMatrix.get(i, j) ? -16777216 : -1);
                                }
                            }
                        } catch (WriterException e) {
                            // On an encoding failure the bitmap stays null, so the image view is
                            // given null and shows nothing.
                            e.printStackTrace();
                        }

                        imageView.setImageBitmap(bitmap);
                        closeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                finish();
                            }
                        });
                        return;
                    }
                }
            }
        }
        // Reached only when a lookup returned null; the message names the view that was missing.
        String resourceName = rootView.getResources().getResourceName(missingViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
