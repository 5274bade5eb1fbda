package com.zenrotor.huounion.gson.stream;

/**
 * A structure, name, or value type in a JSON-encoded string.
 *
 * 在JSON编码的字符串中的一个结构
 */
public enum JsonToken {

    // 数组开始
    BEGIN_ARRAY,
    // 数组结束
    END_ARRAY,
    // 对象开始
    BEGIN_OBJECT,
    // 对象结束
    END_OBJECT,
    // 名称
    NAME,
    // 字符串(值)
    STRING,
    // 数字
    NUMBER,
    // 布尔值
    BOOLEAN,
    // 空值
    NULL,
    // 文档结束
    END_DOCUMENT
}
