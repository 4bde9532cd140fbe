package com.example.boleme.model;

/**
 * 服务器应答的数据
 */
public class AddPointKeyModel {
}
