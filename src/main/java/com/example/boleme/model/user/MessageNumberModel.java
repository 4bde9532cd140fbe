package com.example.boleme.model.user;

/**
 * 服务器应答的数据
 */
public class MessageNumberModel {
}
