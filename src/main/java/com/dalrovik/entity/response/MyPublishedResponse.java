package com.dalrovik.entity.response;

import com.meltador.entity.base.BasePage;

/**
 * 热门需求分页
 */
public class MyPublishedResponse extends BasePage<MyPublished> {
}
