/*
 * Immutable event carrying two int tags and a payload. All three are fixed in the constructor and
 * only read afterwards, and data may be null.
 */
package com.example.boleme.base;

/**
 * EventBus消息：request区分发送方，type区分要刷新的内容，data为附带数据
 */
public class MsgEvent<T> {

    private final int request;
    private final int type;
    private final T data;

    public MsgEvent(int request, int type, T data) {
        this.request = request;
        this.type = type;
        this.data = data;
    }

    public int getRequest() {
        return request;
    }

    public int getType() {
        return type;
    }

    public T getData() {
        return data;
    }
}
