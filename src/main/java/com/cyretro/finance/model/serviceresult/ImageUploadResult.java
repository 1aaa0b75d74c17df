package com.cyretro.finance.model.serviceresult;

/**
 * Kết quả khi upload ảnh
 */

public class ImageUploadResult {

    /**
     * This is the name the server assigned, which the caller should store in place of the local
     * name.
     */
    private String imageAttachName; // Ten anh sau khi day len
    private String resultMessage; // trạng thái upload anh

    public String getImageAttachName() {
        return imageAttachName;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setImageAttachName(String imageAttachName) {
        this.imageAttachName = imageAttachName;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }
}
