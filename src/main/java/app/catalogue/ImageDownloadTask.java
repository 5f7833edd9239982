/*
 * Downloads each image in a list on the subscribing thread and saves it as a JPEG under the
 * external cache's image_share folder. It then emits the content URIs from
 * FileShareUtils.getFileUri as one list through the RxJava emitter. Each item is a
 * TitleDescription whose title is the file name and whose description is the image URL. A failing
 * item is logged and skipped, so the emitted list can be shorter than the input or empty.
 */
package app.catalogue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import app.ui.FileShareUtils;
import com.evravan.jewelflowpro.common.models.TitleDescription;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import app.work.Logger;
import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public final class ImageDownloadTask implements ObservableOnSubscribe<ArrayList<Uri>>
{
	public final MyCatalogueActivity activity;
	public final ArrayList images;

	public ImageDownloadTask(MyCatalogueActivity activity, ArrayList images)
	{
		this.activity=activity;
		this.images=images;
	}

	@Override
	public void subscribe(ObservableEmitter<ArrayList<Uri>> taskHandler)
	{
		// Nothing is downloaded or emitted when the subscriber has already disposed.
		if(!taskHandler.isDisposed())
		{
			MyCatalogueActivity app=activity;
			File saveDirectory=new File(app.getExternalCacheDir()+"/image_share");
			ArrayList<Uri> sharedFiles=new ArrayList<>();
			saveDirectory.mkdir();

			TitleDescription image;
			String url;
			String name;
			for(int i=0; i<images.size(); i++)
			{
				image=(TitleDescription)images.get(i);
				url=image.description;
				name=image.title;

				try
				{
					File imgFile=new File(app.getExternalCacheDir()+"/image_share", name);
					String basePath=saveDirectory.getCanonicalPath()+File.separator;
					// Rejects a name whose canonical path falls outside image_share, such as
					// "../x.jpg", before any download starts.
					if(!imgFile.getCanonicalPath().startsWith(basePath))
						throw new IOException("Invalid image file name: "+name);

					Bitmap bitmap;
					try(InputStream inputStream=new URL(url).openStream())
					{
						bitmap=BitmapFactory.decodeStream(inputStream);
					}

					try(FileOutputStream outputStream=new FileOutputStream(imgFile))
					{
						// Compresses at quality 90 of 100. If decodeStream returned null, this
						// call throws and the item is handled in the catch below.
						bitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
						outputStream.flush();
					}

					Uri shareUri=FileShareUtils.getFileUri(app.getApplicationContext(), imgFile);
					sharedFiles.add(shareUri);
				}
				catch(Exception e)
				{
					Log.d("IMAGE_DOWNLOAD_ERROR", url, e);
				}
			}
			Logger.log("THREAD_INFO", Thread.currentThread().getName());
			taskHandler.onNext(sharedFiles);
		}
	}
}
