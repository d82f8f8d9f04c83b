package com.jalranex.ifood.module.main.listener;

/**
 * The varargs after the class are read as alternating type and value entries, so an even count is
 * expected.
 */
public interface OnMainFragmentClickedListener {

    /**
     * 跳转activity
     * @param clazz
     * @param tel type,value列表
     */
    void onClick(Class<?> clazz,String...tel );

}
