/*
 * Loads a snapshot's image bytes from the app-private file named by the metadata's unique name,
 * decodes them and shows the bitmap in an ImageView. create stores the Context in a static field,
 * so every instance's loadImage uses the Context from the most recent create call.
 */
package com.galratix.games.android.saving.images;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.galratix.games.android.saving.snapshot.SnapshotMetadata;

import java.io.FileInputStream;

public class ImageManager
{
	private static Context context;

	public static ImageManager create(Context context)
	{
		ImageManager.context = context;

		return new ImageManager();
	}

	public void loadImage(ImageView imageView, SnapshotMetadata metadata)
	{
		String uniqueName = metadata.getUniqueName();
		int imageSize = metadata.getImageSize();
		// Sized from getImageSize; if opening or reading fails, the error is logged and decoding
		// still runs on the buffer as filled so far.
		byte[] image = new byte[imageSize];
		try (FileInputStream fis = context.openFileInput(uniqueName))
		{
			fis.read(image, 0, imageSize);
		}
		catch (Exception e)
		{
			Log.d("ImageManager", e.getMessage());
		}

		// ImageView に画像をセットします。
		imageView.setImageBitmap(BitmapFactory.decodeByteArray(image, 0, imageSize));
	}
}
