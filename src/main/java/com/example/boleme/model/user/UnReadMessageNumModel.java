package com.example.boleme.model.user;

/**
 * User/userCenter 的应答；没有调用方读取其中字段
 */
public class UnReadMessageNumModel {
}
