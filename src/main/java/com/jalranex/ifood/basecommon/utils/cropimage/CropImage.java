/*
 * Lets the user crop the picture at a path and writes the result back over that same file.
 * onCreate reads the options from the intent extras, loads a reduced copy of the picture and hands
 * it to CropImageView with the aspect ratio. The save button asks the view for the crop area in
 * bitmap pixels, optionally scales it to the output size, and writes it. Every exit goes through
 * finish with a result, so the caller always gets a result.
 */
package com.jalranex.ifood.basecommon.utils.cropimage;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.jalranex.ifood.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 模块/界面描述：图片裁剪(上传头像)<br>
 * 传入：image-path 图片文件路径，aspectX/aspectY 裁剪框宽高比，outputX/outputY 输出尺寸，scale 是否缩放到输出尺寸。<br>
 * 保存时把裁剪后的图片写回image-path，返回RESULT_OK和image-path；取消返回RESULT_CANCELED。
 */
public class CropImage extends Activity {

	public static final String IMAGE_PATH = "image-path";
	/** 读入图片的最大边长，避免大图占满内存 */
	private static final int MAX_IMAGE_SIZE = 1024;

	private CropImageView mImageView;
	private Bitmap mBitmap;
	private String mImagePath;
	private int mOutputX;
	private int mOutputY;
	private boolean mScale;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cropimage);
		mImageView = (CropImageView) findViewById(R.id.image);

		Bundle extras = getIntent().getExtras();
		int aspectX = 0;
		int aspectY = 0;
		if (extras != null) {
			mImagePath = extras.getString(IMAGE_PATH);
			// A missing int extra reads as 0, which means a free aspect ratio and, for outputX or
			// outputY, no scaling; scale alone defaults to true.
			aspectX = extras.getInt("aspectX");
			aspectY = extras.getInt("aspectY");
			mOutputX = extras.getInt("outputX");
			mOutputY = extras.getInt("outputY");
			mScale = extras.getBoolean("scale", true);
		}
		// A missing path or an unreadable picture ends the screen as cancelled before any listener
		// is set.
		mBitmap = mImagePath == null ? null : loadBitmap(mImagePath);
		if (mBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		mImageView.setImage(mBitmap, aspectX, aspectY);

		findViewById(R.id.discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				saveCroppedImage();
			}
		});
	}

	/** 按最大边长缩小读入图片 */
	private Bitmap loadBitmap(String path) {
		// The first pass only reads the size; a file that is not an image leaves the width and
		// height at zero or below and returns null.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		if (options.outWidth <= 0 || options.outHeight <= 0) {
			return null;
		}
		int sampleSize = 1;
		// For example, a 4000×3000 picture doubles the sample size from 1 to 4, giving 1000×750,
		// so the crop works on this reduced bitmap and never at full resolution.
		while (options.outWidth / sampleSize > MAX_IMAGE_SIZE || options.outHeight / sampleSize > MAX_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 裁剪、缩放并写回原文件 */
	private void saveCroppedImage() {
		Rect rect = mImageView.getCropRect();
		// With no usable crop area, the tap does nothing and the screen stays open.
		if (rect == null) {
			return;
		}
		Bitmap cropped = Bitmap.createBitmap(mBitmap, rect.left, rect.top, rect.width(), rect.height());
		if (mScale && mOutputX > 0 && mOutputY > 0) {
			Bitmap scaled = Bitmap.createScaledBitmap(cropped, mOutputX, mOutputY, true);
			// createScaledBitmap can return the same bitmap when the size is already right, so it
			// is only recycled when a new one came back.
			if (scaled != cropped) {
				cropped.recycle();
			}
			cropped = scaled;
		}
		OutputStream out = null;
		try {
			out = new FileOutputStream(new File(mImagePath));
			String lower = mImagePath.toLowerCase();
			// Only a .png extension keeps PNG; any other path, including one with no extension, is
			// written as JPEG at quality 90.
			Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
					: Bitmap.CompressFormat.JPEG;
			cropped.compress(format, 90, out);
		} catch (IOException e) {
			Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
			setResult(RESULT_CANCELED);
			finish();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					// 已写完，关闭失败不影响结果
				}
			}
		}
		Intent data = new Intent();
		data.putExtra(IMAGE_PATH, mImagePath);
		setResult(RESULT_OK, data);
		finish();
	}
}
