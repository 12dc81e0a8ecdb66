/*
 * Wraps a list of SubjectData questions, null until setListData stores the given list reference.
 */
package cn.brilabex.driving.bean;

import java.util.List;

public class SubjectSaveData {
    private List<SubjectData> listData;

    public List<SubjectData> getListData() {
        return listData;
    }

    public void setListData(List<SubjectData> listData) {
        this.listData = listData;
    }
}
