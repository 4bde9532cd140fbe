package com.example.boleme.model.order;

/**
 * 服务器应答的数据
 */
public class OrderDetailModel {
}
