/*
 * Serializable holder for one carousel image. The banner conversion in the model reads only src,
 * not placeholder.
 */
package com.jalranex.ifood.module.mall.gooddetails.bean;

import java.io.Serializable;

/**
 * Description :  商品轮播图片实体类
 */

public class MallGoodPicBean implements Serializable{
    private String placeholder;
    private String src;
    /**
     * The fixed serialVersionUID keeps serialized instances readable across recompiles.
     */
    private static final long serialVersionUID = -7144739888666920341L;
    public String getPlaceholder() {
        return placeholder;
    }

    public void setPlaceholder(String placeholder) {
        this.placeholder = placeholder;
    }

    public String getSrc() {
        return src;
    }

    public void setSrc(String src) {
        this.src = src;
    }
}
