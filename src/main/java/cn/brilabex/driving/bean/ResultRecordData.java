/*
 * Wraps a ResultRecordBean list that starts empty, so getList returns non-null until
 * setList(null).
 */
package cn.brilabex.driving.bean;

import java.util.ArrayList;
import java.util.List;

public class ResultRecordData {
    List<ResultRecordBean> list = new ArrayList<ResultRecordBean>();

    public List<ResultRecordBean> getList() {
        return list;
    }

    public void setList(List<ResultRecordBean> list) {
        this.list = list;
    }
}
