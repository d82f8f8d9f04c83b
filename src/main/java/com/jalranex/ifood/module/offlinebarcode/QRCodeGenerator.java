/*
 * Renders text as a black-and-white QR bitmap of the requested size and can overlay a logo
 * centered at a fifth of the code's width. createQRImage encodes with ZXing and copies the bit
 * matrix into ARGB pixels. When given a logo, it passes the bitmap to addLogo, which draws both
 * onto a new bitmap.
 */
package com.jalranex.ifood.module.offlinebarcode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成二维码图片，可在中间放一个 logo
 */
public class QRCodeGenerator {

	/** logo 的边长占二维码边长的比例 */
	private static final float LOGO_SCALE = 0.2f;

	/**
	 * @param content  二维码内容
	 * @param widthPix  宽（像素）
	 * @param heightPix 高（像素）
	 * @param logoBm    中间的 logo，为 null 时不加
	 * @return 二维码图片，内容为空或生成失败时返回 null
	 */
	public static Bitmap createQRImage(String content, int widthPix, int heightPix, Bitmap logoBm) {
		// Empty content or a non-positive size returns null before any encoding.
		if (TextUtils.isEmpty(content) || widthPix <= 0 || heightPix <= 0) {
			return null;
		}
		try {
			Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 中间放 logo 会遮住一部分，用最高的容错级别
			hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
			hints.put(EncodeHintType.MARGIN, 1);
			BitMatrix bitMatrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, widthPix, heightPix, hints);
			// Row-major buffer: pixel (x, y) sits at y * widthPix + x, with dark modules opaque
			// black and light ones opaque white.
			int[] pixels = new int[widthPix * heightPix];
			for (int y = 0; y < heightPix; y++) {
				for (int x = 0; x < widthPix; x++) {
					pixels[y * widthPix + x] = bitMatrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(widthPix, heightPix, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, widthPix, 0, 0, widthPix, heightPix);
			if (logoBm != null) {
				bitmap = addLogo(bitmap, logoBm);
			}
			return bitmap;
		} catch (WriterException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 在二维码中间画上 logo
	 */
	private static Bitmap addLogo(Bitmap src, Bitmap logo) {
		int srcWidth = src.getWidth();
		int srcHeight = src.getHeight();
		int logoWidth = logo.getWidth();
		int logoHeight = logo.getHeight();
		if (srcWidth == 0 || srcHeight == 0 || logoWidth == 0 || logoHeight == 0) {
			return src;
		}
		// Uses width only, so the logo keeps its aspect ratio. For a 400-pixel code and a
		// 100-pixel logo the factor is 0.8, making the logo 80 pixels wide.
		float scaleFactor = srcWidth * LOGO_SCALE / logoWidth;
		Bitmap bitmap = Bitmap.createBitmap(srcWidth, srcHeight, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawBitmap(src, 0, 0, null);
		// Scaling about the center lets the logo be placed at its unscaled centered spot: with the
		// numbers above it is drawn at 150..250 and lands at 160..240.
		canvas.scale(scaleFactor, scaleFactor, srcWidth / 2f, srcHeight / 2f);
		canvas.drawBitmap(logo, (srcWidth - logoWidth) / 2f, (srcHeight - logoHeight) / 2f, null);
		canvas.save();
		canvas.restore();
		return bitmap;
	}
}
