package com.meltador.event;

/**
 * token Rxbus 事件
 */
public class TokenEvent {

    /**
     * Posted by BaseObserver.onCodeOverdue; it carries no data.
     */
    public static class Token {

    }
}
