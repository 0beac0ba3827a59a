package com.valnerix.wj.jrbd.Gson;

/**
 * 错误返回，与 Codegson 同一结构
 */
public class ErrorGson extends Codegson {
}
