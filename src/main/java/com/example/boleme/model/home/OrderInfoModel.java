package com.example.boleme.model.home;

/**
 * Order/getOrderById 的应答；没有调用方读取其中字段
 */
public class OrderInfoModel {
}
