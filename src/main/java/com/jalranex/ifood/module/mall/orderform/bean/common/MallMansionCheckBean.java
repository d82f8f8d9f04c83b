package com.jalranex.ifood.module.mall.orderform.bean.common;

import com.jalranex.ifood.module.takeout.orderform.bean.common.MansionCheckBean;

/**
 * One mansion entry inside an area's scope list, keyed by scopeId: the mall's name for the order
 * form's MansionCheckBean.
 */
public class MallMansionCheckBean extends MansionCheckBean {
}
