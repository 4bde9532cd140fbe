/*
 * Holds the returned plan id as an int, which reads 0 if the response never set it.
 */
package com.example.boleme.model.home;

/**
 * 新增或编辑方案成功后返回的方案id
 */
public class AddSchemeSucessModel {
    private int planId;

    public int getPlanId() {
        return planId;
    }
}
