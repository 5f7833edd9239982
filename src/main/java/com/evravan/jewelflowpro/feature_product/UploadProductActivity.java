/*
 * Uploads the selected product images one at a time and, once every image is marked done, sends
 * the product to the addProduct endpoint. onCreate wraps each ImageItem2 from the intent in a
 * PageQuery, shows them in a grid and starts uploadFrom at position 0. Each uploadFrom call runs a
 * LongList task on the io scheduler and handles the PageQuery items it emits on the main thread.
 * An item with pageSize 30 or 40 triggers a check over all images, where only 30 counts as
 * uploaded. saveResizedImage writes downscaled JPEG copies into size-specific cache folders.
 * Backing out and onDestroy both clear the shared CompositeDisposable.
 */
package com.evravan.jewelflowpro.feature_product;

import app.ui.UiHelper;

import app.ui.AppConfig;

import app.theme.ToolbarHelper;

import app.theme.AlertBuilder;

import app.base.BaseActivity;

import app.network.ApiClient;

import app.style.SwitchCallback;

import server.config.ApiConfig;

import io.reactivex.rxjava3.core.Observable;

import io.reactivex.rxjava3.schedulers.Schedulers;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import io.reactivex.rxjava3.core.Observer;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import io.reactivex.rxjava3.disposables.Disposable;

import app.ui.product.ProductAdapter;

import app.layout.LongList;

import app.keys.KeyNames;

import app.text.StringHelper;

import app.work.Logger;

import com.evravan.jewelflowpro.R;

import com.evravan.jewelflowpro.common.models.ImageItem2;

import com.evravan.jewelflowpro.common.models.PageQuery;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity that uploads the selected product images one after another and then adds the product.
 */
public class UploadProductActivity extends BaseActivity {
	public RecyclerView recyclerView;
	public GridLayoutManager layoutManager;
	public ProductAdapter adapter;
	public ApiConfig api;
	/**
	 * Replaced by the intent's map when images arrive; design_file is added to it just before the
	 * addProduct request.
	 */
	public HashMap<String, String> params = new HashMap<>();
	/**
	 * True while an upload task is subscribed, and false once positions run out or continueUpload
	 * is false.
	 */
	public boolean uploading = false;

	/**
	 * The same list object is given to the adapter, so status changes on these items appear after
	 * notifyDataSetChanged.
	 */
	public final ArrayList<PageQuery> images = new ArrayList<>();
	/**
	 * Holds at most the latest upload subscription, because onSubscribe clears it before adding.
	 */
	public final CompositeDisposable disposables = new CompositeDisposable();

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_upload_product);

		if(getIntent() != null && getIntent().hasExtra("images_list")) {
			ArrayList<ImageItem2> list = getIntent().getParcelableArrayListExtra("images_list");
			images.clear();
			// Each selected image becomes a PageQuery whose selection field carries the original
			// item.
			for(ImageItem2 item : list) {
				PageQuery data = new PageQuery();
				data.selection = item;
				images.add(data);
			}
			// request parameters passed in by the calling screen
			params = (HashMap<String, String>) getIntent().getSerializableExtra("params");
		}

		new ToolbarHelper().setup(this, null, getString(R.string.manage_products_image_upload_title));

		api = new ApiConfig(this);
		recyclerView = findViewById(R.id.recycler_view);
		recyclerView.setHasFixedSize(true);

		// Ensures the shared UiHelper instance exists before isTablet is called.
		if (UiHelper.cachedInstance == null) {
			UiHelper.cachedInstance = new UiHelper();
		}
		// Tablets get three grid columns and other devices two.
		if (UiHelper.isTablet(this)){
			layoutManager = new GridLayoutManager(this, 3);
		}else{
			layoutManager = new GridLayoutManager(this, 2);
		}

		recyclerView.setLayoutManager(layoutManager);

		ProductAdapter.ItemActionListener itemListener = new ProductAdapter.ItemActionListener() {
		};
		adapter = new ProductAdapter();
		adapter.activity = this;
		adapter.products = images;
		adapter.listener = itemListener;
		recyclerView.setAdapter(adapter);

		// Starts the chain at the first image, continuing automatically to later positions.
		uploadFrom(0, true);
	}

	/**
	 * Asks for confirmation before leaving. Confirming marks data for refresh, disposes any
	 * running upload and finishes, while cancelling keeps the upload going.
	 */
	@Override
	public final void onBackPressed() {
		AlertBuilder dialog = AlertBuilder.create(this);
		dialog.setMessage(getString(R.string.upload_product_exit_warning_message), true);
		dialog.setSubtitle(getString(R.string.upload_product_exit_warning_subtitle), true);
		dialog.setPositiveButton(getString(R.string.ok_lowercase));
		dialog.setNegativeButton(getString(R.string.cancel), true);
		dialog.cancelable = Boolean.FALSE;
		dialog.iconType = 4;
		dialog.buttonListener = new AlertBuilder.ButtonListener() {
			@Override
			public void onPositive() {
				AppConfig.getInstance().refreshRequired = true;
				AppConfig.getInstance().cartDirty = true;
				disposables.clear();
				finish();
			}

			@Override
			public void onNegative() {
			}
		};
		dialog.show();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		disposables.clear();
	}

    /**
     * Uploads the image at position and, when continueUpload is true, moves on to position + 1
     * after each finished attempt. A position at or past the end of images starts nothing and
     * clears uploading.
     */
    public final void uploadFrom(final int position, final boolean continueUpload) {
		final Observer<PageQuery> observer = new Observer<PageQuery>() {
			@SuppressLint("NotifyDataSetChanged")
			@Override
			public final void onNext(final PageQuery pageToLoad) {
				adapter.notifyDataSetChanged();
				// Other pageSize values only refresh the grid, so they neither advance nor finish
				// the chain.
				if(pageToLoad.pageSize == 30 || pageToLoad.pageSize == 40) {
					// check all images uploaded yet?
					int uploaded = 0;
					for(PageQuery data : images) {
						if (data.pageSize == 30) {
							++uploaded;
						}
					}
					// For example, with three images at pageSize 30, 30 and 40, uploaded is 2, not
					// 3, so the next position is tried instead of adding the product.
					if (images.size() == uploaded) {
						// all images uploaded, add the product.
						String url = api.baseUrl + api.apiPath + "ManageProduct/addProduct";
						String design_file = "";
						for(PageQuery data : images) {
							// Each image's query is appended followed by "@@"; for queries a and b
							// this gives "a@@b@@" before trimming.
							design_file = SwitchCallback.appendPair(StringHelper.builderOf(design_file), data.query, "@@");
						}
						if (design_file.length() > 2) { // to remove trailing @@ characters
							design_file = design_file.substring(0, design_file.length() - 2);
						}
						params.put("design_file", design_file);

						// The server reply is handled by UploadProductCallback, which shows
						// success or error to the user.
						ApiClient.request(UploadProductActivity.this, url, params, true, "add product", "ManageProduct/addProduct", new UploadProductCallback(UploadProductActivity.this));
					} else if(continueUpload) {
						// Recursion advances one image at a time; past the last index, uploadFrom
						// stops and clears uploading.
						uploadFrom(position + 1, true);
					}
					else {
						uploading = false;
					}
				}
			}

			@Override
			public final void onError(final Throwable e) {
				// Errors are only printed, and no further upload is started from here.
				e.printStackTrace();
			}

			@Override
			public final void onComplete() {}

			@Override
			public final void onSubscribe(Disposable disposable) {
				// Clearing disposes the previous upload subscription, so only the newest one stays
				// tracked.
				disposables.clear();
				disposables.add(disposable);
			}
		};

		if(images.size() > position) {
            uploading = true;
            // The task receives the position in size and the activity in values, and
            // Observable.create uses it as the emission source.
            final LongList uploadTask = new LongList(0);
            uploadTask.size = position;
            uploadTask.values = this;
			// The work runs on the io scheduler, and results come back on the main thread so the
			// adapter can be notified directly.
			Observable.create(uploadTask).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread())
					.subscribe(observer);
		}
		else {
			uploading = false;
		}
	}

	/**
	 * Copies the image to the external cache, scales it down so its longer side equals
	 * required_width, and writes a JPEG into a size-specific cache folder.
	 */
	public static File saveResizedImage(UploadProductActivity activity, Uri inputUri, int required_width, String baseName) {
		// Create the size specific image directory under the external cache
		String path = SwitchCallback.appendPair(new StringBuilder().append(activity.getExternalCacheDir().toString()), File.separator, "product/");
		// Widths 150, 300, 600 and 1600 each select their own subfolder; any other width leaves
		// the path unchanged.
		if(required_width == 150){
			path = KeyNames.appendKey(path, "small");
		}else if(required_width == 300){
			path = KeyNames.appendKey(path, "thumb");
		}else if(required_width == 600){
			path = KeyNames.appendKey(path, "large");
		}else if(required_width == 1600){
			path = KeyNames.appendKey(path, "zoom");
		}
		File directory = new File(path);
		if (!directory.exists()) {
			directory.mkdirs(); // Create directory if needed
		}

		String resizedImageFile = StringHelper.concat(path, "/", baseName);
		// Copy the source image to the external cache directory; the copy is deleted once decoded
		File cache_dir = activity.getExternalCacheDir();
		// The name uses whole seconds, so calls within the same second reuse the same temporary
		// file name.
		File file = new File(cache_dir, "img_android_" + System.currentTimeMillis()/1000 + ".jpg");
		try (FileOutputStream fos = new FileOutputStream(file);
			 InputStream in = activity.getContentResolver().openInputStream(inputUri)) {
            byte[] buffer = new byte[8192];
            int bytesRead;
            while ((bytesRead = in.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
		} catch (IOException e) {
			e.printStackTrace();
			// On a failed copy, the method returns the target path without having written anything
			// to it.
			return new File(resizedImageFile);
		}

        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The temporary copy is only needed for decoding and is removed right after.
        file.delete();

		// Only images larger than required_width are scaled; smaller ones are saved at their
		// original size.
		if(required_width <= Math.max(bitmap.getWidth(), bitmap.getHeight())) {
			int targetWidth = required_width;
			int targetHeight = required_width;

			// Calculate new width and height while maintaining aspect ratio
			float aspectRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
			// Example with required_width 600: 2000x1000 has ratio 2.0, giving 600x300, while
			// 1000x2000 has ratio 0.5, giving 300x600. A square image takes the else branch and
			// becomes 600x600.
			if (bitmap.getWidth() > bitmap.getHeight()) {
				targetHeight = Math.round(targetWidth / aspectRatio);
			} else {
				targetWidth = Math.round(targetHeight * aspectRatio);
			}

			// Scale the bitmap
			bitmap = Bitmap.createScaledBitmap(bitmap, targetWidth, targetHeight, true);
		}

		File resizedFile = new File(resizedImageFile);
		try {
			// Save the resized image to the new file
			FileOutputStream fos = new FileOutputStream(resizedFile);
			// Output is always JPEG at quality 90, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, fos); // Compress and save
			fos.close();
		} catch (FileNotFoundException e) {
			// Write failures are logged only, and the File is still returned.
			Logger.logError("FILE_CREATE", "File not found: " + e.getMessage());
		} catch (IOException e) {
			Logger.logError("FILE_CREATE", "Error accessing file: " + e.getMessage());
		}

		return resizedFile;
	}
}
