/*
 * Stores one result record's count, type and two long time values as a mutable holder; the time
 * units are not fixed here, and nothing relates usedTime to currentTime.
 */
package cn.brilabex.driving.bean;

public class ResultRecordBean {
    private int cound;
    private int type;
    private long usedTime;
    private long currentTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getCound() {
        return cound;
    }

    public void setCound(int cound) {
        this.cound = cound;
    }

    public long getUsedTime() {
        return usedTime;
    }

    public void setUsedTime(long usedTime) {
        this.usedTime = usedTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }
}
