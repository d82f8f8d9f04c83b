/*
 * Holds the constants that both test classes copy into each Robotium Solo.Config, plus the pause
 * in milliseconds between UI steps; the screenshot path is the download cache directory followed
 * by /test.
 */
package apptest.config;

import android.os.Environment;

public class Config {

    /**
     * 滾動的屏幕是否翻頁
     */
    public static final boolean SHOULD_SCROLL = true;

    /**
     * 截圖保存的路徑
     */
    public static final String SCREEN_SHOT_SAVE_PATH = Environment.getDownloadCacheDirectory() + "/test";

    /**
     * find元素時,的最短查找時間
     */
    public static final int TIMEOUT_LARGE = 15000;

    /**
     * find元素時,的最長查找時間
     */
    public static final int TIMEOUT_SMALL = 30000;

    /**
     * 是否使用javascript的方式點擊頁面的元素
     */
    public static final boolean USE_JAVESCRIPT_TO_CLICK_WEB_ELEMENTS = true;

    /**
     * 每個測試用例執行速度
     */
    public static final int EXECUTION_SPEED = 1000;
}
