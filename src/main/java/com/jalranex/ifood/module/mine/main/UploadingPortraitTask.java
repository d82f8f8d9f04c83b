/*
 * Uploads an encoded portrait to the server under "uploadingPortrait_3_5" while a rotating
 * indicator covers the avatar. start fills the fields, starts the spin and builds the HttpHandler
 * before execute, because signInRequest, running in doInBackground, passes that handler. On a
 * non-null success the handler stops the spin, shows the bitmap, caches it under a folder named
 * after the phone number, and stores the response as a timestamp in preferences. On failure it
 * only hides the indicator.
 */
package com.jalranex.ifood.module.mine.main;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.R;
import com.jalranex.ifood.basecommon.utils.Imagecache.OldImageLoader;
import com.jalranex.ifood.basecommon.utils.UtilUnit;
import com.jalranex.ifood.basecommon.utils.http.HttpHandler;
import com.jalranex.ifood.basecommon.utils.http.HttpRequest;
import com.jalranex.ifood.basecommon.utils.preferences.SharedPreferencesUtil;
import com.jalranex.ifood.basecommon.view.RoundImageView;
import com.jalranex.ifood.module.login.model.LoginModel;

import java.util.HashMap;
import java.util.Map;

/**
 * 上传头像
 * 
 */
public class UploadingPortraitTask extends AsyncTask<String, Integer, String> {

    private Context context;
    private Bitmap photo;
    private HttpHandler initHandler;
    private RoundImageView roundImage_two_border;
    private String path;
    private Animation anim;
    private ImageView portrait_load_image;

    /**
     * path is the cache key and view tag, photoString is the encoded data that is uploaded, and
     * photo is the bitmap shown and saved once the upload succeeds.
     */
    public void start(String path, String photoString, Context context, Bitmap photo, RoundImageView roundImage_two_border, ImageView portrait_load_image) {
        this.photo = photo;
        this.context = context;
        this.path = path;
        roundImage_two_border.setTag(path);
        this.roundImage_two_border = roundImage_two_border;
        this.portrait_load_image = portrait_load_image;
        portrait_load_image.setVisibility(View.VISIBLE);
        anim = AnimationUtils.loadAnimation(context, R.anim.infinite_rotate);
        // The indicator does not keep the animation's last frame after it ends; it stays visible
        // and spinning until succeed or failed clears it.
        anim.setFillAfter(false);
        portrait_load_image.setTag(path);
        portrait_load_image.startAnimation(anim);
        createHander();
        execute(photoString);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        String photoString = params[0];
        signInRequest(photoString);
        // Fixed return value; onPostExecute ignores it, and the outcome is reported only through
        // initHandler.
        return "上传成功";
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
    }

    @Override
    protected void onPostExecute(String result) {
    }

    /**
     * 请求
     * 
     * @param photo
     *            头像数据
     */
    private void signInRequest(String photo) {
        Map<String, String> params = new HashMap<String, String>();

        params.put("sid", LoginModel.getSid(context));
        params.put("phone", LoginModel.getPhone(context));
        params.put("portrait", photo);
        params.put("appv", UtilUnit.getCurrentVersion(context));

        HttpRequest.getInstance().request(context, HttpRequest.RequestStatus.POST, initHandler, params, "uploadingPortrait_3_5");
    }

    private void createHander() {
        initHandler = new HttpHandler(context) {
            @Override
            protected void start(String what, boolean requestFalg) {
                super.start("加载中...", true);
            }

            @Override
            protected void succeed(Object object) {
                super.succeed(object);
                // With a null result neither branch clears the animation, so the indicator keeps
                // spinning.
                if (object != null) {
                    portrait_load_image.clearAnimation();
                    portrait_load_image.setVisibility(View.GONE);
                    roundImage_two_border.setImageBitmap(photo);
                    // The folder is keyed by phone, e.g. phone "123" gives "portrait/pic/123".
                    OldImageLoader imageLoaderSave = OldImageLoader.getInstance(context, "portrait/pic/" + LoginModel.getPhone(context));
                    imageLoaderSave.savePic(path, photo);

                    // Reads the response body as a JSON string value before storing it.
                    String timeStamp = JSON.parseObject(object.toString(), new TypeReference<String>() {
                    });
                    // 记录上传的时间戳
                    recordTimeStamp(timeStamp);
                }
            }

            @Override
            protected void failed(Object object) {
                super.failed(object);
                portrait_load_image.clearAnimation();
                portrait_load_image.setVisibility(View.GONE);
            }
        };
    }

    // 记录上传的时间戳
    private boolean recordTimeStamp(String timeStamp) {
        boolean recordResult;
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("timeStamp", timeStamp);

        recordResult = SharedPreferencesUtil.getInstance().save(context, "RecordTimeStamp", params);
        return recordResult;
    }

}
