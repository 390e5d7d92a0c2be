package com.meltador.base;

/**
 * Model 层基类
 */
public abstract class BaseModel implements IBaseModel {

}
