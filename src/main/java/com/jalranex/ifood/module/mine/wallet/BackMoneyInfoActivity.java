/*
 * Shows a title and a body text passed in the launch intent, with a close icon that finishes the
 * activity. Callers build the intent through newIntent so that the extra keys match what onCreate
 * reads.
 */
package com.jalranex.ifood.module.mine.wallet;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalranex.ifood.R;

public class BackMoneyInfoActivity extends Activity {

    private String title;
    private String content;

    private TextView infoTitleTv;
    private TextView infoContentTv;
    private ImageView closeIv;

    /**
     * The keys "title" and "content" must stay in step with the getStringExtra calls in onCreate,
     * or the screen opens with the layout's default text.
     */
    public static Intent newIntent(Context context, String title, String content){
        Intent intent = new Intent(context,BackMoneyInfoActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("content", content);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_money_info);

        // A missing extra gives null here, and setUpViews treats that like an empty string.
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");

        setUpViews();
    }

    private void setUpViews() {
        infoTitleTv = (TextView)findViewById(R.id.info_title_tv);

        // For null or empty text the layout's own text is left in place, not replaced with blank.
        if (!TextUtils.isEmpty(title)){
            infoTitleTv.setText(title);
        }

        infoContentTv = (TextView)findViewById(R.id.info_content_tv);

        if (!TextUtils.isEmpty(content)){
            infoContentTv.setText(content);
        }

        closeIv = (ImageView)findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
            }
        });
    }
}
