package com.example.boleme.constant;

/**
 * 全局常量及登录后保存的状态
 */
public class Constant {

    /**
     * 登录令牌，登录或读取保存的登录信息后赋值
     */
    public static String token = "";
    public static String dingId = "";
    /**
     * 每个进程检查一次版本
     */
    public static boolean mIsNeedCheckVersion = true;
}
