package com.example.boleme.model.customer;

/**
 * 服务器应答的数据
 */
public class CustomerInfo {
}
