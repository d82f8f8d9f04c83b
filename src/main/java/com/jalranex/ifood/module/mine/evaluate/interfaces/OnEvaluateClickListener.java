/*
 * Callback that hands a listener the position of a clicked item.
 */
package com.jalranex.ifood.module.mine.evaluate.interfaces;

public interface OnEvaluateClickListener {
    void getClickPosition(int clickPosition);
}
