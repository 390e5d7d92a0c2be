package com.meltador.rx;

/**
 * 每个 Presenter 持有一个（BasePresenter 创建，detachMV 时置空）；目前没有调用它的方法
 */
public class RxManager {
}
