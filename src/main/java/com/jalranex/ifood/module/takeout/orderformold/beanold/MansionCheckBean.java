package com.jalranex.ifood.module.takeout.orderformold.beanold;

/**
 * One mansion entry inside an area's scope list, keyed by scopeId: the old screens' name for the
 * order form's MansionCheckBean.
 */
public class MansionCheckBean extends com.jalranex.ifood.module.takeout.orderform.bean.common.MansionCheckBean {
}
