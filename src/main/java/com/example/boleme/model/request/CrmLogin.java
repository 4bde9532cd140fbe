package com.example.boleme.model.request;

/**
 * CRM登录的请求（login接口没有调用者，所以没有字段）
 */
public class CrmLogin {
}
