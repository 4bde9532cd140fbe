package com.example.boleme.model.request;

/**
 * 服务器应答的数据
 */
public class AddSchemeRequest {
}
