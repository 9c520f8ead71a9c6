package com.example.kingnew.network;

/**
 * 所有界面接口的父接口，presenter 的 setView 参数类型
 */
public interface BaseView {
}
