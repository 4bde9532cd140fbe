/*
 * Carries the three ids used to delete an attachment or a cooperator; callers fill them through
 * setters, and any id left unset stays null.
 */
package com.example.boleme.model.request;

/**
 * 删除附件或协作人
 */
public class AttachmentRequest {
    private String id;
    private String cooperateId;
    private String customersId;

    public void setId(String id) {
        this.id = id;
    }

    public void setCooperateId(String cooperateId) {
        this.cooperateId = cooperateId;
    }

    public void setCustomersId(String customersId) {
        this.customersId = customersId;
    }
}
