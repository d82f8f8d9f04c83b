/*
 * Serializable holder for a score query result: the score as a string plus separate income and
 * expenditure record lists. Fastjson fills it through the setters in MyScoreModel.getData. The
 * ArrayList fields are Serializable, which suits the record fragments reading their list back with
 * getSerializable.
 */
package com.jalranex.ifood.module.mine.score.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class MyScoreResponseBean implements Serializable {
    private static final long serialVersionUID = 1876988026549528457L;
    private String score;
    private ArrayList<MyScoreRecordBean> incomeRecordList;
    private ArrayList<MyScoreRecordBean> expendRecordList;

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public ArrayList<MyScoreRecordBean> getIncomeRecordList() {
        return incomeRecordList;
    }

    public void setIncomeRecordList(ArrayList<MyScoreRecordBean> incomeRecordList) {
        this.incomeRecordList = incomeRecordList;
    }

    public ArrayList<MyScoreRecordBean> getExpendRecordList() {
        return expendRecordList;
    }

    public void setExpendRecordList(ArrayList<MyScoreRecordBean> expendRecordList) {
        this.expendRecordList = expendRecordList;
    }
}
