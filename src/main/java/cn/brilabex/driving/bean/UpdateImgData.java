/*
 * Response holding only data.img_url. Unlike the other responses, it has no errcode or errmsg
 * fields to check.
 */
package cn.brilabex.driving.bean;

public class UpdateImgData {
    private DataEntity data;

    public DataEntity getData() {
        return data;
    }

    public void setData(DataEntity data) {
        this.data = data;
    }

    public static class DataEntity {
        private String img_url;

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }
    }
}
