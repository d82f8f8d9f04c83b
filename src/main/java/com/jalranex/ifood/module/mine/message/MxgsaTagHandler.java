/*
 * Plugs into Html.fromHtml to style the text inside one custom tag. On the opening tag it records
 * where the output ends, and on the closing tag it spans that range orange and bold. The start
 * position is instance state, so a nested tag of the same kind overwrites the outer start.
 */
package com.jalranex.ifood.module.mine.message;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import com.jalranex.ifood.R;

import org.xml.sax.XMLReader;

/**
 * 处理消息内容中 Html.fromHtml 不认识的 &lt;mxgsa&gt; 标签：标签内的文字以醒目的橙色粗体显示
 */
public class MxgsaTagHandler implements Html.TagHandler {

	private static final String TAG_MXGSA = "mxgsa";

	private final Context context;

	/** 当前 mxgsa 标签开始时的文字位置 */
	private int startIndex = 0;

	public MxgsaTagHandler(Context context) {
		this.context = context;
	}

	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
		// Other unknown tags are ignored, and their text stays unstyled.
		if (!TAG_MXGSA.equalsIgnoreCase(tag)) {
			return;
		}
		if (opening) {
			startIndex = output.length();
		} else {
			int endIndex = output.length();
			// An empty tag, where the output did not grow, adds no span.
			if (endIndex > startIndex) {
				output.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.light_orange)),
						startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
				output.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
	}
}
