package com.example.boleme.model.customer;

/**
 * CRM登录的应答（login接口没有调用者，所以没有字段）
 */
public class CrmLoginResult {
}
