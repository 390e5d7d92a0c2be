package com.meltador.base;

/**
 * Model层父类接口
 */
public interface IBaseModel {

}
