package com.example.boleme.model.home;

/**
 * 服务器应答的数据
 */
public class FeedBackModel {
}
