/*
 * Turns a collection JSON string into a MyCollectionResponseBean using fastjson; getData is static
 * and needs no instance, while getInstance lazily creates one shared object without
 * synchronisation.
 */
package com.jalranex.ifood.module.mine.collection.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.jalranex.ifood.module.mine.collection.bean.MyCollectionResponseBean;

public class MyCollectionModel {
    private static MyCollectionModel collectionModel;
    public static MyCollectionModel getInstance() {
        if (collectionModel == null) {
            collectionModel = new MyCollectionModel();
        }
        return collectionModel;
    }
    //解析json数据
    public static MyCollectionResponseBean getData(String collectionResponse){
        // The anonymous TypeReference subclass carries the target type to fastjson at runtime.
        MyCollectionResponseBean responses = JSON.parseObject(collectionResponse, new TypeReference<MyCollectionResponseBean>() {});
        return responses;
    }
}
