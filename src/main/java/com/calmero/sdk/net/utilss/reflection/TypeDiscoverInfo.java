package com.calmero.sdk.net.utilss.reflection;

/**
 * 目标类型信息
 */
public class TypeDiscoverInfo {
}
