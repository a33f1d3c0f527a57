/*
 * Pairs an AlarmBean with the SlideView row that shows it. slideView is public and is only filled
 * in from outside, so it stays null until assigned.
 */
package com.obtelix.moassionclient.model;

import com.obtelix.moassionclient.view.SlideView;

/**
 * @Description: 闹钟bean的包装类，用于滑动删除
 */
public class AlarmBeanWrapper {
    private AlarmBean alarmBean;
    public SlideView slideView;


    public AlarmBeanWrapper(AlarmBean alarmBean) {
        this.alarmBean = alarmBean;
    }

    public AlarmBean getAlarmBean() {
        return alarmBean;
    }


    @Override
    public String toString() {
        return "AlarmBeanWrapper{" +
                "data=" + alarmBean +
                '}';
    }
}
