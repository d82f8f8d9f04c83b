/*
 * Downloads an image from a URL on a background thread and passes the bitmap through a Handler to
 * the thread that called start. On that thread it is saved to a cache folder named after the login
 * name and loaded into the round view. start sets the fields and creates the Handler before
 * execute, and as an AsyncTask each instance can be started only once. The string result is
 * ignored, and nothing happens if the download yields null or the activity is finishing.
 */
package com.jalranex.ifood.module.mine.main;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.jalranex.ifood.basecommon.utils.Imagecache.OldImageLoader;
import com.jalranex.ifood.basecommon.view.RoundImageView;
import com.jalranex.ifood.module.login.model.LoginModel;

/**
 * 
 * - 通过url下载图片
 * 
 */
public class DownloadAndSavePortrait extends AsyncTask<String, Integer, String> {

    private Context context;
    private RoundImageView roundImage_two_border;
    private String path;
    private Handler handler;

    public void start(String path, Context context, RoundImageView roundImage_two_border) {
        this.context = context;
        roundImage_two_border.setTag(path);
        this.roundImage_two_border = roundImage_two_border;
        this.path = path;
        // new Handler() binds to the calling thread's Looper, so start must be called on a thread
        // that has one, normally the main thread.
        setRequestHandler();
        execute(path);
    }

    @Override
    protected void onPreExecute() {
    }

    @Override
    protected String doInBackground(String... params) {
        String path = params[0];
        // For login name "abc" the cache folder is "portrait/pic/abc".
        OldImageLoader imageLoader = OldImageLoader.getInstance(context, "portrait/pic/" + LoginModel.loginResponseBean.getLoginName());
        Bitmap picBti = imageLoader.getNetImage(path);
        if (picBti != null) {
            show(1, picBti);
        }
        return "上传成功";
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
    }

    @Override
    protected void onPostExecute(String results) {
    }

    /**
     * @param requestType
     *            请求类型， 1，获取图片成功
     * @param data
     *            拿到的数据
     */
    private void show(int requestType, Bitmap data) {
        // context must be an Activity here or the cast throws; results that arrive after it starts
        // finishing are dropped.
        if (!((Activity) context).isFinishing()) {
            Message m = new Message();
            m.what = requestType;
            m.obj = data;
            handler.sendMessage(m);
        }
    }

    /**
     * 设置处理下载结果的Handler，保存图片并更新头像
     */
    private void setRequestHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    OldImageLoader imageLoaderSave = OldImageLoader.getInstance(context, "portrait/pic/" + LoginModel.loginResponseBean.getLoginName());
                    imageLoaderSave.savePic(path, (Bitmap) msg.obj);
                    imageLoaderSave.addTask(path, roundImage_two_border);
                    break;

                default:
                    break;
                }
                super.handleMessage(msg);
            }
        };
    }

}
