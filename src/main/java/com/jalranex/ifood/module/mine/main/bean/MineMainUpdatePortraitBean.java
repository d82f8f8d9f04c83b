/*
 * Plain holder for the portrait-update block. It only stores values and does no comparison or
 * download itself.
 */
package com.jalranex.ifood.module.mine.main.bean;

/**
 * 头像更新信息（我的主界面数据中的 updatePortrait）
 * prompt : 您的头像有更新
 * result : 1
 */
public class MineMainUpdatePortraitBean {

    /** 提示语 */
    private String prompt;
    /** 结果标志 */
    private int result;
    /** 头像地址 */
    private String path;
    /** "update" 表示服务器上的头像有更新，需要重新下载 */
    private String isupdate;
    /** 头像最后更新的时间戳 */
    private String timeStamp;

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    /**
     * This is a primitive, so a missing value reads as 0.
     */
    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getIsupdate() {
        return isupdate;
    }

    public void setIsupdate(String isupdate) {
        this.isupdate = isupdate;
    }

    /**
     * The timestamp is kept as text, and nothing here parses or compares it.
     */
    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }
}
