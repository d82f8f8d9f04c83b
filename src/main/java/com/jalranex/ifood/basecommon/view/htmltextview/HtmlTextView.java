/*
 * Shows an HTML string through Html.fromHtml, with links that respond to taps. LocalImageGetter
 * resolves img sources to the app's drawable resources by file name. setHtmlFromString gives it
 * the view's Context when it has none.
 */
package com.jalranex.ifood.basecommon.view.htmltextview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 功能描述：显示一段HTML的TextView，链接可点击，&lt;img&gt;图片由传入的ImageGetter取得。
 */
public class HtmlTextView extends TextView {

	public HtmlTextView(Context context) {
		super(context);
	}

	public HtmlTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HtmlTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * 显示html，null显示为空
	 * @param html html文字
	 * @param imageGetter 取&lt;img src&gt;图片的ImageGetter，可为null(不显示图片)
	 */
	public void setHtmlFromString(String html, Html.ImageGetter imageGetter) {
		// The context is filled only when empty, so a getter keeps the first context it was given.
		if (imageGetter instanceof LocalImageGetter && ((LocalImageGetter) imageGetter).context == null) {
			((LocalImageGetter) imageGetter).context = getContext();
		}
		setText(Html.fromHtml(html == null ? "" : html, imageGetter, null));
		// LinkMovementMethod makes link spans in the text respond to taps.
		setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 从应用的drawable资源取图片：&lt;img src="name"&gt;对应R.drawable.name，找不到则不显示。
	 */
	public static class LocalImageGetter implements Html.ImageGetter {
		Context context;

		public LocalImageGetter() {
		}

		@Override
		public Drawable getDrawable(String source) {
			// Without a context no resources can be looked up, so the image is left out.
			if (context == null || source == null) {
				return null;
			}
			// The path and extension are stripped, so "img/logo.png" becomes "logo". A name such
			// as ".png" keeps its dot because dot must be above 0.
			String name = source;
			int slash = name.lastIndexOf('/');
			if (slash >= 0) {
				name = name.substring(slash + 1);
			}
			int dot = name.lastIndexOf('.');
			if (dot > 0) {
				name = name.substring(0, dot);
			}
			int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			// getIdentifier returns 0 when no drawable has that name.
			if (id == 0) {
				return null;
			}
			Drawable drawable = context.getResources().getDrawable(id);
			// Bounds are set to the intrinsic size; a drawable without bounds would be drawn with
			// no size inside the text.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	}
}
